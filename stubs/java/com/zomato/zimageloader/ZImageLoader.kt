/*
 * Stand-in for the maker's image loader: decodes a content, file or plain-path uri (an image, or a
 * video's first frame) into the ImageView, scaled down to the screen. Remote urls are not fetched.
 */
package com.zomato.zimageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.widget.ImageView

object ZImageLoader {
    /** Told whether the image could be shown. */
    fun interface ImageLoadListener {
        fun onImageLoaded(success: Boolean)
    }

    fun displayImage(view: ImageView?, url: String?, listener: ImageLoadListener?) = displayImage(view, null, url, 0, listener)

    /** Shows the placeholder, if any, until the image is decoded; loaderType names the caller's use. */
    fun displayImage(view: ImageView?, placeholder: Drawable?, url: String?, loaderType: Int, listener: ImageLoadListener?) {
        view ?: return
        view.setImageDrawable(placeholder)
        val bitmap = url?.let { decode(view, if (it.startsWith("/")) Uri.fromFile(java.io.File(it)) else Uri.parse(it)) }
        if (bitmap != null) view.setImageBitmap(bitmap)
        listener?.onImageLoaded(bitmap != null)
    }

    private fun decode(view: ImageView, uri: Uri): Bitmap? {
        if (uri.scheme != "content" && uri.scheme != "file") return null
        val resolver = view.context.contentResolver
        return try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            val maxSide = view.resources.displayMetrics.widthPixels.coerceAtLeast(1)
            var sample = 1
            while (bounds.outWidth / (sample * 2) >= maxSide) sample *= 2
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
                ?: frameOf(view, uri)
        } catch (e: Exception) {
            null
        }
    }

    private fun frameOf(view: ImageView, uri: Uri): Bitmap? = MediaMetadataRetriever().run {
        try {
            setDataSource(view.context, uri)
            frameAtTime
        } catch (e: Exception) {
            null
        } finally {
            release()
        }
    }
}
