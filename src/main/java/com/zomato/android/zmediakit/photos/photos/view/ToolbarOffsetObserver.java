/*
 * Moves the header up by the observed scroll offset, e.g. an offset of 120 pixels sets its
 * translationY to -120, sliding it upward.
 */
package com.zomato.android.zmediakit.photos.photos.view;

import com.zomato.lifecycle.ObserverNullable;

public final class ToolbarOffsetObserver implements ObserverNullable<Integer> {
    public final SelectMediaActivity activity;

    public ToolbarOffsetObserver(SelectMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Integer offset) {
        this.activity.binding.headerContainer.setTranslationY(-offset);
    }
}
