/*
 * Pushes each new title string from the observed value into the activity's title text view; a null
 * value leaves the view showing no text.
 */
package com.zomato.android.zmediakit.photos.photos.view;

import com.zomato.lifecycle.ObserverNullable;

public final class TitleObserver implements ObserverNullable<String> {
    public final SelectMediaActivity activity;

    public TitleObserver(SelectMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(String title) {
        this.activity.binding.titleText.setText(title);
    }
}
