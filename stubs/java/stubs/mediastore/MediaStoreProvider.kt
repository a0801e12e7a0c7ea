/*
 * Stand-in for Android's MediaStore provider (authority "media"), which Robolectric lacks. One
 * SQLite table of media rows is seen through the files, images and video collections of any volume
 * ("external", "external_primary"), with real query (projection, selection, sort order), insert,
 * update and openFile; each row's bytes live in a file under the app's files directory. Pending
 * rows stay hidden from queries, as MediaStore hides them. The host registers it for authority
 * "media".
 */
package stubs.mediastore

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Files.FileColumns
import android.provider.MediaStore.MediaColumns
import android.webkit.MimeTypeMap
import java.io.File

class MediaStoreProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_type INTEGER DEFAULT 0, mime_type TEXT, " +
            "_display_name TEXT, title TEXT, bucket_display_name TEXT, relative_path TEXT, duration INTEGER, width INTEGER, " +
            "height INTEGER, date_added INTEGER, datetaken INTEGER, is_pending INTEGER DEFAULT 0, _data TEXT)")
        return true
    }

    /** The collection's media type (null for all files), and the row id when the uri names one. */
    private class Target(uri: Uri) {
        val volume: String = uri.pathSegments[0]
        val collection: String = uri.pathSegments.getOrElse(1) { "file" }
        val mediaType: Int? = when (collection) {
            "images" -> FileColumns.MEDIA_TYPE_IMAGE
            "video" -> FileColumns.MEDIA_TYPE_VIDEO
            else -> null
        }
        val id: Long? = uri.lastPathSegment?.toLongOrNull()
        val collectionPath = if (mediaType == null) "file" else "$collection/media"

        fun where(selection: String?, hidePending: Boolean): String =
            listOfNotNull(mediaType?.let { "media_type=$it" }, id?.let { "_id=$it" }, if (hidePending) "is_pending=0" else null,
                selection?.takeIf { it.isNotBlank() }?.let { "($it)" }).joinToString(" AND ").ifEmpty { "1" }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val cursor = db.query("files", projection, Target(uri).where(selection, true), selectionArgs, null, null, sortOrder)
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val target = Target(uri)
        val row = ContentValues(values ?: ContentValues())
        val name = row.getAsString(MediaColumns.DISPLAY_NAME) ?: "media"
        target.mediaType?.let { row.put(FileColumns.MEDIA_TYPE, it) }
        if (!row.containsKey(MediaColumns.MIME_TYPE)) {
            row.put(MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.').lowercase()))
        }
        if (!row.containsKey(MediaColumns.BUCKET_DISPLAY_NAME)) {
            row.put(MediaColumns.BUCKET_DISPLAY_NAME, row.getAsString(MediaColumns.RELATIVE_PATH)?.trimEnd('/')?.substringAfterLast('/'))
        }
        if (!row.containsKey(MediaColumns.DATE_ADDED)) row.put(MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        val id = db.insertOrThrow("files", null, row)
        if (!row.containsKey(MediaColumns.DATA)) {
            val file = File(context!!.filesDir, "media/${id}_$name")
            db.execSQL("UPDATE files SET _data=? WHERE _id=?", arrayOf(file.absolutePath, id))
        }
        notifyChange(target)
        return ContentUris.withAppendedId(Uri.parse("content://media/${target.volume}/${target.collectionPath}"), id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val target = Target(uri)
        return db.update("files", values, target.where(selection, false), selectionArgs).also { notifyChange(target) }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val target = Target(uri)
        return db.delete("files", target.where(selection, false), selectionArgs).also { notifyChange(target) }
    }

    override fun getType(uri: Uri): String? =
        db.rawQuery("SELECT mime_type FROM files WHERE " + Target(uri).where(null, false), null).use { if (it.moveToFirst()) it.getString(0) else null }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        val path = db.rawQuery("SELECT _data FROM files WHERE _id=?", arrayOf(uri.lastPathSegment)).use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: return null
        val file = File(path)
        file.parentFile?.mkdirs()
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    /** Observers of the collection on the "external" volume hear of every change, as MediaStore tells them. */
    private fun notifyChange(target: Target) {
        context!!.contentResolver.notifyChange(Uri.parse("content://media/external/${target.collectionPath}"), null)
    }
}
