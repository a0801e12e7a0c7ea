/*
 * Copies each observed string onto the activity's done button as its label; a null value leaves
 * the button without text.
 */
package com.zomato.android.zmediakit.photos.photos.view;

import android.widget.TextView;

import com.zomato.lifecycle.ObserverNullable;

public final class SubtitleObserver implements ObserverNullable<String> {
    public final SelectMediaActivity activity;

    public SubtitleObserver(SelectMediaActivity activity2) {
        this.activity = activity2;
    }

    @Override // com.zomato.lifecycle.ObserverNullable
    public final void onChanged(Object obj) {
        ((TextView) this.activity.binding.doneButton).setText((String) obj);
    }
}
