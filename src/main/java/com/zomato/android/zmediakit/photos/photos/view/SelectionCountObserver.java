/*
 * Reacts to a new selection count by enabling the done button for any nonzero count and writing a
 * count label into the selected-count text view. The wording depends on both the count and the
 * media type parsed from the view model's launch arguments, which are read again on every change.
 */
package com.zomato.android.zmediakit.photos.photos.view;

import com.zomato.android.zmediakit.R;
import com.zomato.android.zmediakit.photos.photos.MediaUtils;
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants;
import com.zomato.android.zmediakit.photos.photos.model.MediaType;
import com.zomato.lifecycle.ObserverNullable;
import com.zomato.ui.atomiclib.init.AtomicUiKit;

public final class SelectionCountObserver implements ObserverNullable<Integer> {
    public final SelectMediaActivity activity;

    public SelectionCountObserver(SelectMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Integer count) {
        String text;
        // Unboxes the count, so it is expected to be non-null; zero disables the
        // button.
        this.activity.binding.doneButton.setEnabled(count != 0);
        MediaType mediaType = MediaUtils.parseMediaType(this.activity.viewModel.arguments.getString(MediaConstants.MEDIA_TYPE));
        // Zero clears the label by setting null text.
        if (count == 0) {
            text = null;
        } else if (count != 1) {
            // Plural strings take the count as a format argument, e.g. 3 with VIDEOS picks
            // multiple_videos_selected with 3; any type other than VIDEOS or IMAGES_AND_VIDEOS
            // falls to the photo wording.
            switch (mediaType) {
                case VIDEOS:
                    text = AtomicUiKit.getString(R.string.multiple_videos_selected, count);
                    break;
                case IMAGES_AND_VIDEOS:
                    text = AtomicUiKit.getString(R.string.multiple_media_selected, count);
                    break;
                default:
                    text = AtomicUiKit.getString(R.string.multiple_photos_selected, count);
                    break;
            }
        } else {
            switch (mediaType) {
                case VIDEOS:
                    text = AtomicUiKit.getString(R.string.one_video_selected);
                    break;
                case IMAGES_AND_VIDEOS:
                    text = AtomicUiKit.getString(R.string.one_media_selected);
                    break;
                default:
                    text = AtomicUiKit.getString(R.string.one_photo_selected);
                    break;
            }
        }
        this.activity.binding.selectedCountText.setText(text);
    }
}
