/*
 * Holds the media picker's shared selection state and limits in one ViewModel. The selected media,
 * the selected paths and the camera mode are exposed as LiveData, so observers can react when they
 * change.
 */
package com.zomato.android.zmediakit.photos.photos.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zomato.android.zmediakit.photos.photos.view.CameraMode

class MediaPickerViewModel : ViewModel() {

    val selectedMedia = MutableLiveData<Pair<Int, Uri>>()

    var allowMultiple = false
    val selectedPaths = arrayListOf<String>()
    val selectedPathsLiveData = MutableLiveData<ArrayList<String>>()
    var maxSelectionCount = 10
    var maxImageCount = 10
    val cameraModeLiveData = MutableLiveData<CameraMode>()
    var isPreviewEnabled = true
    var selectedPosition : Int = -1
    var maxVideoDuration = 30
    var captureMode = 1


    class ViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a MediaPickerViewModel, so it must only be
            // asked for that type.
            return MediaPickerViewModel() as T
        }
    }
}
