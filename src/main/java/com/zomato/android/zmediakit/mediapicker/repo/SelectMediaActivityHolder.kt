/*
 * Holds a single V2SelectMediaActivity reference, exposed as activity.
 */
package com.zomato.android.zmediakit.mediapicker.repo

import com.zomato.android.zmediakit.mediapicker.view.V2SelectMediaActivity

class SelectMediaActivityHolder(
  val activity: V2SelectMediaActivity
)
