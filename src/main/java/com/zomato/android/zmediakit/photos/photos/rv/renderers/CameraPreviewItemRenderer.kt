/*
 * Renders CameraPreviewItemData rows in a RecyclerView. Each holder gets its own
 * CameraImageItemView built in code rather than inflated from a layout. The renderer's single
 * interaction object is shared by every view, so taps on tiles and cross buttons all reach the
 * same handler.
 */
package com.zomato.android.zmediakit.photos.photos.rv.renderers

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zomato.android.zmediakit.photos.photos.model.CameraPreviewItemData
import com.zomato.android.zmediakit.photos.photos.view.CameraImageItemView
import com.zomato.android.zmediakit.photos.photos.view.CameraImageItemView.CameraImageItemViewInteraction
import com.zomato.ui.atomiclib.utils.rv.viewrenderer.base.DataBindableViewHolder
import com.zomato.ui.atomiclib.utils.rv.viewrenderer.base.DataBindableViewRenderer

class CameraPreviewItemRenderer(private val interaction: CameraImageItemViewInteraction) :
    DataBindableViewRenderer<CameraPreviewItemData>(
        CameraPreviewItemData::class.java
    ) {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context: Context = parent.context
        val cameraImageItemView = CameraImageItemView(ctx = context, interaction = interaction)
        // The same view goes in twice, as the holder's item view and as its DataBindable, so
        // binding data updates the view that is displayed.
        return DataBindableViewHolder(cameraImageItemView, cameraImageItemView)
    }
}
