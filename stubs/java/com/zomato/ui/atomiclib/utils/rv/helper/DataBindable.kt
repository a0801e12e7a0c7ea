/* Stand-in for the maker's interface of a view that shows one item. */
package com.zomato.ui.atomiclib.utils.rv.helper

interface DataBindable<T> {
    fun setData(item: T)
}
