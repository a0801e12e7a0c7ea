/*
 * Serializable result states for an upload: failed, succeeded or in progress.
 */
package com.zomato.android.zmediakit.photos.photos.model

import java.io.Serializable

sealed interface UploadStatus : Serializable {
  data object Failed : UploadStatus

  data object Success : UploadStatus

  data object Progress : UploadStatus
}
