/*
 * Copies each observed string onto the activity's done button as its label; a null value leaves
 * the button without text.
 */
package com.zomato.android.zmediakit.photos.photos.view;

import com.zomato.lifecycle.ObserverNullable;

public final class SubtitleObserver implements ObserverNullable<String> {
    public final SelectMediaActivity activity;

    public SubtitleObserver(SelectMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(String label) {
        this.activity.binding.doneButton.setText(label);
    }
}
