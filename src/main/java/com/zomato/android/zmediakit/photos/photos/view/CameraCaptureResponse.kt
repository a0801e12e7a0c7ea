/*
 * Runtime-retained marker annotation that applies to type uses only.
 */
package com.zomato.android.zmediakit.photos.photos.view

import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Target

@Target(AnnotationTarget.TYPE) @Retention(AnnotationRetention.RUNTIME) annotation class CameraCaptureResponse
