/*
 * Helpers for handling media files, none of which keep state. They add and strip the file scheme,
 * format millisecond durations as clock or short strings, resolve a uri's MIME type and check for
 * images. They also read a media file's duration and delete a file on the IO dispatcher.
 */
package com.zomato.android.zmediakit.utils

import android.content.ContentResolver
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.webkit.MimeTypeMap
import com.zomato.ui.atomiclib.init.AtomicUiKit
import java.io.File
import kotlin.jvm.JvmStatic
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FileUtils {
    companion object {
        const val FILE_PREFIX = "file://"
        const val CONTENT_PREFIX = "content://"
        const val HTTP_PREFIX = "http://"
        const val HTTPS_PREFIX = "https://"
        const val EMPTY_STRING = ""
        const val MILLIS_CONVERSION_FACTOR = 1000.0

        @JvmStatic
        fun getFilePath(path: String) = FILE_PREFIX + path

        fun removeFilePrefixIfExists(path: String): String {
            var finalPath = path
            // replace removes every occurrence of the prefix in the string, not only a leading
            // one.
            if (finalPath.contains(FILE_PREFIX)) {
                finalPath = finalPath.replace(FILE_PREFIX, EMPTY_STRING)
            }
            return finalPath
        }

        @JvmStatic
        fun getTimeString(millisecondsElapsed: Long?): String {
            if (millisecondsElapsed == null || millisecondsElapsed < 0) {
                return "00:00"
            }
            // Milliseconds are rounded to the nearest second. For example, 3,725,400 ms becomes
            // 3725 s, which is 1 h, 2 min and 5 s and gives "01:02:05". Likewise, 65,500 ms rounds
            // up to 66 s and gives "01:06".
            val totalSeconds = (millisecondsElapsed / MILLIS_CONVERSION_FACTOR).roundToLong()
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds / 60) % 60
            val seconds = totalSeconds % 60
            return if (hours > 0) {
                String.format("%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format("%02d:%02d", minutes, seconds)
            }
        }

        @JvmStatic
        fun getShortTimeString(millisecondsElapsed: Long?): String {
            if (millisecondsElapsed == null || millisecondsElapsed < 0) {
                return "0s"
            }
            val totalSeconds = (millisecondsElapsed / MILLIS_CONVERSION_FACTOR).roundToLong()
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds / 60) % 60
            val seconds = totalSeconds % 60
            // Only the largest non-zero unit is shown, so 125,000 ms gives "2m" and drops the
            // remaining 5 s.
            return if (hours > 0) {
                String.format("%dh", hours)
            } else if (minutes > 0) {
                String.format("%dm", minutes)
            } else {
                String.format("%ds", seconds)
            }
        }

        fun isContentTypeImage(contentType: String) = contentType.startsWith("image")

        fun isContentTypeVideo(contentType: String) = contentType.startsWith("video")

        @JvmStatic
        fun Uri.getMimeType(context: Context?): String? {
            // Content uris ask the content resolver, which needs a context. Other uris fall back
            // to the file extension found in the uri string.
            return if (ContentResolver.SCHEME_CONTENT == scheme) {
                context?.contentResolver?.getType(this)
            } else {
                val fileExtension = MimeTypeMap.getFileExtensionFromUrl(toString())
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase())
            }
        }

        @JvmStatic
        fun Uri?.isFileTypeImage(context: Context?): Boolean {
            // A null uri or an unknown type becomes the string "null", which does not start with
            // "image", so the result is false.
            return isContentTypeImage(this?.let {
                return@let it.getMimeType(context)
            }.toString())
        }

        fun Uri.getMediaDuration(context: Context?): Long {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            val duration = try {
                // Because it takes a context, setDataSource resolves both content and file uris.
                mediaMetadataRetriever.setDataSource(context, this)
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            } finally {
                mediaMetadataRetriever.release()
            }
            // The duration is in milliseconds; a missing or non-numeric value gives 0.
            return duration?.toLongOrNull() ?: 0L
        }

        fun deleteFile(file: File, scope: CoroutineScope) {
            try {
                // The delete runs later on the IO dispatcher and its result is not checked, so
                // this function returns before the file is actually gone.
                scope.launch(Dispatchers.IO) {
                    file.delete()
                }
            } catch (e: Exception) {
                AtomicUiKit.logException(e)
            }
        }
    }
}
