/*
 * Callbacks for a chosen media source string and for the source selection sheet being dismissed,
 * with a flag.
 */
package com.zomato.android.zmediakit.mediapicker.view;

import org.jetbrains.annotations.NotNull;

public interface MediaSourceSelectionListener {
    void onSelectMediaSource(@NotNull String source);

    void onMediaSourceSelectionSheetDismissed(boolean wasCancelled);
}
