/*
 * Selected image list item made of an id and the image's URI string.
 */
package com.zomato.android.zmediakit.mediapicker.repo

data class SelectedImageData(
  val id: String,
  override val mediaUri: String,
) : BaseMediaData
