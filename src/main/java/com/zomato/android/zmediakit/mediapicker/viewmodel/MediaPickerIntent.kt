/*
 * Events the media picker screen sends to SelectMediaViewModel.handleIntent: gallery picks by Uri,
 * camera captures as strings, removals, source switches, preview results and the initial launch
 * signal. Every subtype is handled by a single exhaustive when in the view model, so adding a
 * subtype needs a matching branch there.
 */
package com.zomato.android.zmediakit.mediapicker.viewmodel

import android.net.Uri
import com.zomato.android.zmediakit.mediapicker.repo.BaseMediaData
import com.zomato.android.zmediakit.photos.photos.model.Photo

sealed class MediaPickerIntent {
    data class OnMultipleMediaSelected(
        val imageUris: List<Uri>?
    ) : MediaPickerIntent()

    /**
     * Carries the removed item, so equals and hashCode follow it, in line with its toString.
     */
    class OnMediaRemoved(val mediaData: BaseMediaData?) : MediaPickerIntent() {
        override fun toString(): String {
            return "OnMediaRemoved(mediaData=$mediaData)"
        }

        override fun hashCode(): Int {
            return mediaData?.hashCode() ?: 0
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is OnMediaRemoved && other.mediaData == mediaData
        }
    }

    data class OnMediaSelected(
        val imageUri: Uri?
    ) : MediaPickerIntent()

    /**
     * Camera results arrive as plain strings rather than Uri, and the view model stores them
     * unparsed.
     */
    data class OnMediaCapturedFromCamera(
        val imageUris: ArrayList<String>?
    ) : MediaPickerIntent()

    data class OnNewMediaSourceSelected(
        val source: String?
    ) : MediaPickerIntent()

    data class OnMediaPreviewCompleted(
        val photos: ArrayList<Photo>
    ) : MediaPickerIntent()

    /**
     * Singleton sent once the screen opens; the view model reads the page action from its init
     * model to choose which picker to launch.
     */
    object InitialInformaticsScreenIntent : MediaPickerIntent() {
        override fun toString(): String {
            return "InitialInformaticsScreen"
        }

        override fun hashCode(): Int {
            return -123688769
        }

        override fun equals(other: Any?): Boolean {
            return this === other || other is InitialInformaticsScreenIntent
        }
    }
}
