/*
 * Sealed list-item type for selected media, where every subtype exposes its URI as a string.
 */
package com.zomato.android.zmediakit.mediapicker.repo

import com.zomato.ui.atomiclib.utils.rv.data.UniversalRvData

sealed interface BaseMediaData : UniversalRvData {
  val mediaUri: String
}
