/*
 * A Photo with a mutable duration, formatted for display through FileUtils.getTimeString.
 */
package com.zomato.android.zmediakit.photos.photos.model

import com.zomato.android.zmediakit.utils.FileUtils

class Video(imageUri: String?) : Photo(imageUri) {
  var duration: Long = 0

  override fun getType(): Int {
    return 5
  }

  val formattedVideoTime: String
    get() = FileUtils.getTimeString(duration)
}
