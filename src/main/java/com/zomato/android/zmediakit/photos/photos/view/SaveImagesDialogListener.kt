/*
 * Handles the save or discard dialog in the camera screen. Save tracks the event, shows progress
 * and dismisses the dialog. When preview is enabled, the selected files are moved on a background
 * thread and the activity's onImagesMovedListener gets the result. Otherwise the selected paths go
 * straight back through setResultAndFinish. Discard deletes the selected files and closes the
 * activity.
 */
package com.zomato.android.zmediakit.photos.photos.view

import android.net.Uri
import android.os.AsyncTask
import android.view.View
import com.zomato.android.zmediakit.photos.photos.tasks.MoveImagesTask
import com.zomato.ui.atomiclib.init.AtomicUiKit
import com.zomato.ui.atomiclib.snippets.dialog.ZCustomDialog
import java.io.File

class SaveImagesDialogListener(private val activity: CameraActivity) : ZCustomDialog.DialogClickListener {
  override fun onPositiveButtonClicked(zCustomDialog: ZCustomDialog) {
    activity.trackCameraSaveEvent()
    activity.progressView?.visibility = View.VISIBLE
    zCustomDialog.dismiss()

    // async task for moving the selected images
    if (activity.mediaPickerViewModel != null && activity.mediaPickerViewModel?.isPreviewEnabled == true) {
      val moveImagesTask = MoveImagesTask(activity.mediaPickerViewModel?.selectedPaths, activity.onImagesMovedListener, activity.applicationContext)
        moveImagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    } else {
      // With no selection, an empty list is returned, so the caller always gets a non-null result.
      val paths: ArrayList<String> = if (activity.mediaPickerViewModel?.selectedPaths != null)
        activity.mediaPickerViewModel?.selectedPaths!!
      else ArrayList()
      activity.setResultAndFinish(paths)
    }
  }

  override fun onNegativeButtonClicked(zCustomDialog: ZCustomDialog) {
    try {
      // deleting stored files if user selects discard button.
      if (activity.mediaPickerViewModel?.selectedPaths != null) {
        for (path in activity.mediaPickerViewModel?.selectedPaths!!) {
          val uri = Uri.parse(path)
          // A path whose Uri has no path part throws here. The catch below logs it and stops
          // deleting the remaining files, but the dialog is still dismissed and the activity
          // finished.
          val file = File(uri.path!!)
          if (file.exists()) file.delete()
        }
      }
    } catch (e: Exception) {
      AtomicUiKit.logException(e)
    }
    zCustomDialog.dismiss()
    activity.finish()
  }
}
