/*
 * Stand-in for the maker's resolving data source: resolves each request's DataSpec through the
 * resolver, then reads it from the upstream source and reports the opened length with its key.
 */
package com.zomato.ui.lib.organisms.snippets.video.toro.exoplayer

import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.ResolvingDataSource

class ZomatoResolvingDataSource(private val upstream: DataSource, private val onVideoSize: (Long, String?) -> Unit) : DataSource by upstream {
    override fun open(dataSpec: DataSpec): Long = upstream.open(dataSpec).also {
        if (it != C.LENGTH_UNSET.toLong()) onVideoSize(it, dataSpec.key)
    }

    class Factory(private val upstream: DataSource.Factory, private val onVideoSize: (Long, String?) -> Unit,
                  private val resolver: (DataSpec) -> DataSpec) : DataSource.Factory {
        override fun createDataSource(): DataSource =
            ZomatoResolvingDataSource(ResolvingDataSource(upstream.createDataSource()) { resolver(it) }, onVideoSize)
    }
}
