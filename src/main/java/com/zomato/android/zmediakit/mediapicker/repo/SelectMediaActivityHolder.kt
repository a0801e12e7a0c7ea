/*
 * Holds a single V2SelectMediaActivity reference, exposed as context.
 */
package com.zomato.android.zmediakit.mediapicker.repo

import com.zomato.android.zmediakit.mediapicker.view.V2SelectMediaActivity

class SelectMediaActivityHolder(
  val context: V2SelectMediaActivity
)
