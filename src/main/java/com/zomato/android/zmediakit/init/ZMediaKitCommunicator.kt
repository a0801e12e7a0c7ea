/*
 * Declares the callbacks the media kit uses to hand logging, analytics tracking and opening the
 * selected-media screen to its host app. Every method has an empty body or a false default, so an
 * implementation overrides only the hooks it needs.
 */
package com.zomato.android.zmediakit.init

import android.app.Activity
import android.os.Bundle

import com.zomato.android.zmediakit.photos.photos.model.SelectMediaSource

interface ZMediaKitCommunicator {
  fun zLoggerELog(
    tag: String,
    message: String,
    exception: Exception
  ) {
  }

  fun trackMediaSelectedCompleteEvent(source: SelectMediaSource) {}
  fun trackCameraPermissionAskedFromGallery() {}
  fun trackCameraSaveEvent() {}
  fun trackCameraPictureTakenEvent() {}
  fun trackCameraVideoRecordStartEvent() {}
  fun trackCameraVideoRecordEndEvent() {}
  fun trackCameraBackButtonPressed() {}
  fun openSelectedMediaActivity(
    activity: Activity,
    bundle: Bundle,
    isViaPickerFlow: Boolean
  ) {
  }

  fun openSelectedMediaActivityForResult(
    activity: Activity,
    bundle: Bundle,
    isViaPickerFlow: Boolean
  ) {
  }

  fun trackMediaPreviewFragment(uri: String) {}
  fun trackCameraFlashToggle(flashMode: Int) {}
  fun trackException(exception: Throwable) {}
  fun trackPhotoPickerFlowStarted(selectedMediaSource: SelectMediaSource?) {}
  fun trackPhotoPickerUiShow(
    source: SelectMediaSource?,
    selectionCount: Int,
    currentSelectionCount: Int
  ) {
  }

  fun trackPhotoPickerFlowImageSelectionFinished(
    selectedMediaSource: SelectMediaSource?,
    selectedMediaCount: Int
  ) {
  }

  /**
   * This overload reports only whether the selection ended with a result, without the source or
   * count passed to the version above.
   */
  fun trackPhotoPickerFlowImageSelectionFinished(withResult: Boolean) {}
  fun trackPhotoPickerCameraSelectionComplete(
    selectedMediaSource: SelectMediaSource?,
    capturedPhotoCount: Int
  ) {
  }

  fun trackPhotoPickerFlowTriggerEvent(source: SelectMediaSource?) {}
  /**
   * Returns false unless the host overrides it, so the new picker flow stays off by default.
   */
  fun isNewPhotoPickerFlowEnabled(): Boolean = false
}
