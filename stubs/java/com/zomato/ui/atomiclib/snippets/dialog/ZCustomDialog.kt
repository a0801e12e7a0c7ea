/*
 * Stand-in for the maker's custom dialog: a Dialog with a title, a message and a positive and a
 * negative button, each of which calls its DialogClickListener.
 */
package com.zomato.ui.atomiclib.snippets.dialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class ZCustomDialog(context: Context, title: String?, message: String?, positiveText: String, negativeText: String,
                    listener: DialogClickListener) : Dialog(context) {
    val positiveButton = Button(context).apply { text = positiveText; setOnClickListener { listener.onPositiveButtonClicked(this@ZCustomDialog) } }
    val negativeButton = Button(context).apply { text = negativeText; setOnClickListener { listener.onNegativeButtonClicked(this@ZCustomDialog) } }

    init {
        setTitle(title)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = message })
            addView(positiveButton)
            addView(negativeButton)
        })
    }

    interface DialogClickListener {
        fun onPositiveButtonClicked(d: ZCustomDialog)
        fun onNegativeButtonClicked(d: ZCustomDialog)
    }
}
