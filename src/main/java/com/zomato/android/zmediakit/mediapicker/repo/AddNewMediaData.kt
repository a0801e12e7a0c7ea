/*
 * Recycler-list item that carries only an optional title, which is null when none is given.
 */
package com.zomato.android.zmediakit.mediapicker.repo

import com.zomato.ui.atomiclib.utils.rv.data.UniversalRvData

data class AddNewMediaData(
  val title: String? = null,
) : UniversalRvData
