/*
 * Enabled flag, visibility and label for the picker's bottom action button.
 */
package com.zomato.android.zmediakit.mediapicker.viewmodel

data class SelectMediaBottomButtonState(
    val isEnabled: Boolean,
    val isVisible: Boolean,
    val buttonText: String
)
