/*
 * Serializable record of one picked media item: its URI plus optional id, type and duration.
 */
package com.zomato.android.zmediakit.mediapicker.viewmodel

import java.io.Serializable

data class SelectedMediaData(
    val mediaUri: String,
    val mediaId: Int? = null,
    val contentType: String? = null,
    val duration: Long? = null
) : Serializable
