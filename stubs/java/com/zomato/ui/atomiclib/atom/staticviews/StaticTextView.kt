/*
 * Stand-in for the maker's static text view: an AppCompat text view that shows a ZTextData.
 */
package com.zomato.ui.atomiclib.atom.staticviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.zomato.ui.atomiclib.data.text.ZTextData

class StaticTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)

/** Shows the data's text, or hides the view when there is none. */
fun StaticTextView.setTextData(data: ZTextData?) {
    text = data?.text
    visibility = if (data?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
}
