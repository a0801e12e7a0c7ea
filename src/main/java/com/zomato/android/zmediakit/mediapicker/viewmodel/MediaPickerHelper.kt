/*
 * The helper handed to the new picker flow's view model with its init model and screen.
 */
package com.zomato.android.zmediakit.mediapicker.viewmodel

class MediaPickerHelper
