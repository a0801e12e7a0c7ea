/*
 * Which captures the camera screen offers.
 */
package com.zomato.android.zmediakit.photos.photos.view

enum class CameraMode { PHOTO, VIDEO, PHOTO_AND_VIDEO }
