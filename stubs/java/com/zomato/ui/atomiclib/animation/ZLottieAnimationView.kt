/*
 * Stand-in for the maker's Lottie view: Lottie's LottieAnimationView.
 */
package com.zomato.ui.atomiclib.animation

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

class ZLottieAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LottieAnimationView(context, attrs)
