/*
 * Stand-in for the maker's snippet kit: holds the host's HTTP settings for the video player.
 */
package com.zomato.ui.init

object SnippetCoreUiKit {
    /** The user agent and extra headers of the player's HTTP requests. */
    class ExoplayerHttpConfig(val userAgent: String? = null, val additionalHeaders: Map<String, String> = emptyMap())

    private var httpConfig = ExoplayerHttpConfig()

    fun init(httpConfig: ExoplayerHttpConfig) {
        this.httpConfig = httpConfig
    }

    fun getExoplayerHttpConfigCallback(): ExoplayerHttpConfig = httpConfig
}
