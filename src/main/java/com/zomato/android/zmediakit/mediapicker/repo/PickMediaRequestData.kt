/*
 * Serializable picking request holding the media type, the allowed MIME types, and the minimum and
 * maximum selection counts.
 */
package com.zomato.android.zmediakit.mediapicker.repo

import java.io.Serializable

data class PickMediaRequestData(
  val requestedMediaType: Int,
  val minimumLimit: Int,
  val maxLimit: Int,
  val allowedMediaTypes: List<MimeType>
) : Serializable
