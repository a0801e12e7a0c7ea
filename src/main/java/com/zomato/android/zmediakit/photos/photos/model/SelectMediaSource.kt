/*
 * The host feature that opened the picker; it decides limits, texts and where the result goes.
 */
package com.zomato.android.zmediakit.photos.photos.model

enum class SelectMediaSource { PHOTO_UPLOAD, EDIT_PROFILE, EXTERNAL_PHOTO_SHARE, CHAT, WRITE_REVIEW, ZFE_SHEET }
