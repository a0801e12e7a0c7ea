/*
 * Lazily builds and holds process-wide media playback objects: an HTTP data source factory that
 * adds configured headers to each request, and a size-capped disk cache with its database
 * provider. Each getter is synchronized on the object and creates its value only on the first
 * call, then returns that same instance on every later call. getCache relies on getCacheDirectory
 * and getDatabaseProvider, so the cache sits under external app storage when it is available and
 * under internal files storage otherwise. The first call to createDataSourceFactory also installs
 * a default cookie handler.
 */
package com.zomato.android.zmediakit.utils

import android.content.Context

import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache

import com.zomato.ui.atomiclib.init.AtomicUiKit
import com.zomato.ui.init.SnippetCoreUiKit
import com.zomato.ui.lib.organisms.snippets.video.toro.exoplayer.ZomatoResolvingDataSource

import java.io.File
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

internal object MediaCacheHelper {

    /**
     * Built once by createDataSourceFactory and then returned unchanged, so later changes to the
     * user agent or to the custom data source flag are not picked up.
     */
    private var dataSourceFactory: DataSource.Factory? = null

    var cacheDataSourceFactory: CacheDataSource.Factory? = null

    private var databaseProvider: StandaloneDatabaseProvider? = null

    private var cache: SimpleCache? = null

    private var cacheDirectory: File? = null

    @UnstableApi
    @Synchronized
    fun createDataSourceFactory(): DataSource.Factory? {

        // Installs a process-wide default cookie handler, which HttpURLConnection consults. It
        // accepts cookies only from the server that was originally requested.
        if (dataSourceFactory == null) {
            val default = CookieManager()
            default.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
            CookieHandler.setDefault(default)

            dataSourceFactory = ResolvingDataSource.Factory(
                DefaultHttpDataSource.Factory().setUserAgent(
                    SnippetCoreUiKit.getExoplayerHttpConfigCallback().userAgent
                )
            ) { dataSpec -> addConfigHeaders(dataSpec) }

            // When the flag is set, the resolving factory built above is replaced. The custom
            // factory also follows cross-protocol redirects and reports fetched video sizes
            // through notifyVideoSize.
            if (AtomicUiKit.shouldUseCustomExoDataSource()) {
                dataSourceFactory = ZomatoResolvingDataSource.Factory(
                    DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true).setUserAgent(
                        SnippetCoreUiKit.getExoplayerHttpConfigCallback().userAgent
                    ),
                    { videoSize, mediaItemId -> notifyVideoSize(videoSize, mediaItemId) },
                    { dataSpec -> addConfigHeadersForResolver(dataSpec) })
            }
        }

        return dataSourceFactory
    }

    @UnstableApi
    @Synchronized
    fun getCache(context: Context): Cache? {
        if (cache == null) {
            // The cache lives in downloads/video_cache under the directory from getCacheDirectory.
            // The evictor removes least recently used content once the total passes 50,000,000
            // bytes. Keeping a single SimpleCache matters because media3 allows only one instance
            // per folder.
            val videoCacheDir =
                File(getCacheDirectory(context), "downloads/video_cache")
            val databaseProvider = getDatabaseProvider(context)
            cache = databaseProvider?.let {
                SimpleCache(
                    videoCacheDir,
                    LeastRecentlyUsedCacheEvictor(50000000L),
                    it
                )
            }
        }
        return cache
    }

    @UnstableApi
    @Synchronized
    fun getDatabaseProvider(context: Context): DatabaseProvider? {
        if (databaseProvider == null) {
            databaseProvider = StandaloneDatabaseProvider(context)
        }
        return databaseProvider
    }

    @Synchronized
    fun getCacheDirectory(context: Context): File? {
        if (cacheDirectory == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, and then the
            // app's internal files directory is used. The choice is cached, so storage that
            // becomes available later does not move it.
            cacheDirectory = context.getExternalFilesDir(null)
            if (cacheDirectory == null) {
                cacheDirectory = context.filesDir
            }
        }
        return cacheDirectory
    }


    @OptIn(UnstableApi::class)
    private fun addConfigHeaders(dataSpec: DataSpec): DataSpec {
        // The headers are read from the callback each time a request is resolved, so every request
        // carries the values current at that moment.
        return dataSpec.withAdditionalHeaders(SnippetCoreUiKit.getExoplayerHttpConfigCallback().additionalHeaders)
    }

    @OptIn(UnstableApi::class)
    private fun notifyVideoSize(videoSize: Long, mediaItemId: String?) {
        AtomicUiKit.getUiKitBridgeProvider()?.onVideoSizeFetched(mediaItemId!!, videoSize)
    }

    @OptIn(UnstableApi::class)
    private fun addConfigHeadersForResolver(dataSpec: DataSpec): DataSpec {
        return dataSpec.withAdditionalHeaders(SnippetCoreUiKit.getExoplayerHttpConfigCallback().additionalHeaders)
    }
}
