/*
 * Small view and activity helpers: one fades a view's visibility change, one shows a toast only
 * while the activity is neither finishing nor destroyed, and one checks whether an activity is
 * dead.
 */
package com.zomato.android.zmediakit.utils

import android.app.Activity
import android.transition.Fade
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

internal object ActivityViewUtils {

    fun fadeVisibility(view: View, visibility: Int) {
        val fade = Fade()
        fade.duration = 400L
        fade.addTarget(view)
        // The view must have a ViewGroup parent for this cast. The transition must begin before
        // the visibility change so that the 400 ms fade captures it.
        val parentViewGroup = view.parent as ViewGroup
        TransitionManager.beginDelayedTransition(parentViewGroup, fade)
        view.visibility = visibility
    }

    fun showToastIfAlive(activity: Activity, message: String) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    // True if the activity is null, finishing or destroyed
    fun isActivityDead(activity: FragmentActivity?): Boolean {
        return activity == null || activity.isFinishing || activity.isDestroyed
    }
}
