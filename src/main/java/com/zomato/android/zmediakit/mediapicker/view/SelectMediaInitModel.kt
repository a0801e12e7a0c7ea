/*
 * Carries the settings a media picker starts with: camera tile, selection limits, media type,
 * preview skipping, video length bounds, chosen source, optional resource details and already
 * selected photos.
 */
package com.zomato.android.zmediakit.mediapicker.view

import com.zomato.android.zmediakit.photos.photos.model.MediaType
import com.zomato.android.zmediakit.photos.photos.model.Photo
import com.zomato.android.zmediakit.photos.photos.model.SelectMediaSource
import java.io.Serializable

/**
 * Serializable, so the whole model can go into a Bundle or Intent extra.
 */
data class SelectMediaInitModel(
    val shouldShowCameraInGallery: Boolean,
    val maxSelectLimit: Int,
    val minSelectLimit: Int,
    val mediaType: MediaType,
    val skipPreview: Boolean,
    val videoDurationMin: Int,
    val videoDurationLimit: Int,
    val selectedMediaSource: SelectMediaSource,
    val resName: String?,
    val resId: Int?,
    val pageAction: String?,
    val selectedPhotoList: ArrayList<Photo>?,
) : Serializable
