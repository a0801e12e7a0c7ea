/*
 * Runs a block once, on the first global layout where the view has a nonzero measured width and
 * height, then unregisters itself.
 */
package com.zomato.android.zmediakit.photos.photos.view

import android.view.View
import android.view.ViewTreeObserver

class AfterMeasuredListener(val view: View, val block: () -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            block.invoke()
        }
    }
}
