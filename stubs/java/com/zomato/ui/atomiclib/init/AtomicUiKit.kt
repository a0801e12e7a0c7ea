/*
 * Stand-in for the maker's UI kit entry point: strings, dimensions and drawables from the app's
 * resources, logging, and the host's settings and bridge. The host calls init with its application.
 */
package com.zomato.ui.atomiclib.init

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

object AtomicUiKit {
    private lateinit var context: Context
    private var useCustomExoDataSource = false
    private var bridgeProvider: UiKitBridgeProvider? = null

    /** Told what the kit learns that the host may want, such as the size of a fetched video. */
    interface UiKitBridgeProvider {
        fun onVideoSizeFetched(id: String, size: Long)
    }

    @JvmStatic
    @JvmOverloads
    fun init(context: Context, useCustomExoDataSource: Boolean = false, bridgeProvider: UiKitBridgeProvider? = null) {
        this.context = context.applicationContext
        this.useCustomExoDataSource = useCustomExoDataSource
        this.bridgeProvider = bridgeProvider
    }

    @JvmStatic
    fun getString(@StringRes id: Int, vararg args: Any?): String =
        if (args.isEmpty()) context.getString(id) else context.getString(id, *args)

    @JvmStatic
    fun getDimensionPixelSize(@DimenRes id: Int): Int = context.resources.getDimensionPixelSize(id)

    @JvmStatic
    fun getDimensionPixelOffset(@DimenRes id: Int): Int = context.resources.getDimensionPixelOffset(id)

    @JvmStatic
    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun logException(t: Throwable) {
        Log.e("AtomicUiKit", t.toString(), t)
    }

    fun shouldUseCustomExoDataSource(): Boolean = useCustomExoDataSource

    fun getUiKitBridgeProvider(): UiKitBridgeProvider? = bridgeProvider
}
