/*
 * Selected video item whose id may be null, and whose duration and size default to null.
 */
package com.zomato.android.zmediakit.mediapicker.repo

data class SelectedVideoData(
  val id: String?,
  override val mediaUri: String,
  val videoDuration: Int? = null,
  val videoSize: Long? = null
) : BaseMediaData
