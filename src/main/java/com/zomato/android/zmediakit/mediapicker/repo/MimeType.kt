/*
 * A kind of media that a pick request allows.
 */
package com.zomato.android.zmediakit.mediapicker.repo

enum class MimeType { IMAGE, VIDEO }
