/* Stand-in for the maker's interface of a list item told when it enters or leaves the window. */
package com.zomato.ui.atomiclib.utils.rv.viewrenderer

interface WindowAwareItemViewHolder {
    fun onAttachToWindow()
    fun onDetachFromWindow()
}
