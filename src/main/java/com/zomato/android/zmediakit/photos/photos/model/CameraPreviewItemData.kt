/*
 * Row item for the camera preview strip: a media URI, its preview type and a duration.
 */
package com.zomato.android.zmediakit.photos.photos.model

import com.zomato.ui.atomiclib.utils.rv.data.UniversalRvData

data class CameraPreviewItemData(val uri: String, val previewItemDataType: PreviewItemDataType, val duration: Long = 0L) :
    UniversalRvData, java.io.Serializable
