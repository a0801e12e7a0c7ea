/*
 * Stand-in for the maker's empty-state view: a FrameLayout that holds whatever message the layout
 * puts in it.
 */
package com.zomato.android.zcommons.nocontentview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NoContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
