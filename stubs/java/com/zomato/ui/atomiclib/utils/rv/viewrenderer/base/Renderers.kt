/*
 * Stand-ins for the maker's renderer list: a renderer makes and binds the view holder of one item
 * class, and UniversalAdapter shows a list of mixed items through the renderers it is given.
 */
package com.zomato.ui.atomiclib.utils.rv.viewrenderer.base

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zomato.ui.atomiclib.utils.rv.data.UniversalRvData
import com.zomato.ui.atomiclib.utils.rv.helper.DataBindable

/**
 * An item's view type is the index of the first renderer whose class accepts it; that renderer
 * makes the holder and binds the item, and setting items redraws the whole list.
 */
abstract class ViewRenderer<M : UniversalRvData, VH : RecyclerView.ViewHolder>(val clazz: Class<M>) {
    abstract fun createViewHolder(parent: ViewGroup): VH

    open fun bindView(item: M, holder: VH?) {}
}

abstract class DataBindableViewRenderer<T : UniversalRvData>(clazz: Class<T>) : ViewRenderer<T, RecyclerView.ViewHolder>(clazz) {
    abstract override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    @Suppress("UNCHECKED_CAST")
    override fun bindView(item: T, holder: RecyclerView.ViewHolder?) {
        (holder as? DataBindableViewHolder<T>)?.bindable?.setData(item)
    }
}

open class DataBindableViewHolder<T>(itemView: View, val bindable: DataBindable<T>) : RecyclerView.ViewHolder(itemView)

@Suppress("UNCHECKED_CAST")
class UniversalAdapter(private val renderers: List<ViewRenderer<out UniversalRvData, out RecyclerView.ViewHolder>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<UniversalRvData> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int) = renderers.indexOfFirst { it.clazz.isInstance(items[position]) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = renderers[viewType].createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (renderers[getItemViewType(position)] as ViewRenderer<UniversalRvData, RecyclerView.ViewHolder>).bindView(items[position], holder)
    }

    override fun getItemCount() = items.size
}
