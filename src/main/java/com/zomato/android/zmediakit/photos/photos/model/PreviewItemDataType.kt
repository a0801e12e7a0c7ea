/*
 * Whether a captured item is a photo or a video.
 */
package com.zomato.android.zmediakit.photos.photos.model

enum class PreviewItemDataType { IMAGE, VIDEO }
