/*
 * Loads the device's images, videos or both from MediaStore, groups them into albums and tracks
 * which items the user has selected, telling observers about progress through integer codes.
 * getInstance hands out one shared instance per media type, and deleteObserver drops it once its
 * last observer is removed. fetchData fills mediaByAlbum and albums from a single query, including
 * an all-media album whose title comes from MediaUtils; the list, album and selection getters only
 * read those maps. Selections survive recreation as URI strings, which onRestoreInstanceState and
 * fetchData match back to fetched items through addNewPaths; shared EXTRA_STREAM URIs enter the
 * same way.
 */
package com.zomato.android.zmediakit.photos.photos.model

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils

import androidx.collection.SimpleArrayMap

import com.library.zomato.jumbo2.Jumbo
import com.library.zomato.jumbo2.tables.JEvent
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.photos.photos.MediaUtils
import com.zomato.android.zmediakit.utils.FileUtils
import com.zomato.ui.atomiclib.init.AtomicUiKit
import com.zomato.ui.atomiclib.utils.getSafely
import com.zomato.ui.atomiclib.utils.rv.mvvm.RecyclerViewDataInterface

import java.util.Observable
import java.util.Observer

/**
 * The constructor is private; instances come only from getInstance, which keeps one shared
 * instance in the companion.
 */
class MediaRepository private constructor(context: Context?, val listener:
MediaRepositoryListener?, val mediaType: MediaType) : Observable() {


    /**
     * Only the application context is kept, so the long-lived shared instance does not hold on to
     * the Activity or other short-lived context passed in.
     */
    val context = context?.applicationContext

    /**
     * When null, getSelectedAlbum falls back to the all-media album title for the current media
     * type.
     */
    private var selectedAlbumName: String? = null

    // Selected media uris restored from the saved state, reapplied after every fetch.
    private var pendingPaths: ArrayList<String>? = null

    // Maintains a list of images sorted by albums.
    private var mediaByAlbum: SimpleArrayMap<String, ArrayList<Photo>>? = null

    // Map to store the metadata of albums.
    private var albums: LinkedHashMap<String, PhotoAlbum>? = null

    // Stores the selected photos.
    private var selectedMedia: LinkedHashMap<String, Photo>? = null

    /**
     * Runs on the main looper; any change to a watched collection triggers a full refetch with
     * contentChange set, which skips the cache check in fetchData.
     */
    private val contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            fetchData(contentChange = true)
        }
    }

    /**
     * Told about the progress of handling URIs shared from another app through Intent.EXTRA_STREAM
     * in onRestoreInstanceState.
     */
    interface MediaRepositoryListener {
        fun onStreamLoadingStarted()
        fun onStreamLoadingFinished()
        fun onStreamLoadingError()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context, repositoryListener: MediaRepositoryListener?, mediaType: MediaType): MediaRepository {
            // A null instance also fails this check, so a new repository is built whenever none
            // exists or the stored one has another media type. An existing instance of the same
            // type is returned unchanged and keeps the listener it was built with.
            if(instance?.mediaType != mediaType){
                instance = MediaRepository(context, repositoryListener, mediaType)
            }
            return instance ?: MediaRepository(context, repositoryListener, mediaType).apply {
                this@Companion.instance = this
            }
        }

        private val DEFAULT_MEDIA_TYPE = MediaType.IMAGES
        @JvmStatic
        fun getInstance(context: Context?, repositoryListener: MediaRepositoryListener?): MediaRepository {
            // Same rule as the other overload, fixed to images.
            if(instance?.mediaType != DEFAULT_MEDIA_TYPE){
                instance = MediaRepository(context, repositoryListener, DEFAULT_MEDIA_TYPE)
            }
            return instance ?: MediaRepository(context, repositoryListener, DEFAULT_MEDIA_TYPE).apply {
                this@Companion.instance = this
            }
        }

        /**
         * Set by getInstance and cleared in deleteObserver when the last observer leaves.
         */
        private var instance: MediaRepository? = null

        const val RES_NAME = "res_name"
        const val RES_ID = "res_id"
    }

    /**
     * Only the URI keys of the selection are saved; onRestoreInstanceState turns them back into
     * Photo objects by matching them against fetched media.
     */
    fun onSaveInstanceState(outState: Bundle) {
        outState.putString(MediaConstants.SELECTED_ALBUM, selectedAlbumName)
        selectedMedia?.let {
            val selectedMediaUriStrings = ArrayList(it.keys)
            outState.putStringArrayList(MediaConstants.SELECTED_MEDIA_STRING_LIST, selectedMediaUriStrings)
        }
    }

    /**
     * Observers receive 0 when a fetch starts, 1 when data is ready from the cache or a normal
     * fetch, 2 after a fetch caused by a content change, and 3 when the query returns no cursor or
     * no rows.
     */
    fun fetchData(contentChange: Boolean) {

        val EXTERNAL_CONTENT = "external"

        val COL_DURATION = "duration"
        val COL_BUCKET_DISPLAY_NAME = "bucket_display_name"

        setChanged()
        notifyObservers(MediaConstants.ON_DATA_FETCH_STARTED)

        var mediaByAlbum = this.mediaByAlbum
        var albums = this.albums

        // The cache is reused only when both maps are non-empty and the call is not a content
        // change; otherwise the query runs again.
        if (!contentChange && mediaByAlbum != null && mediaByAlbum.size() != 0 && albums != null && albums.size != 0) {
            setChanged()
            notifyObservers(MediaConstants.ON_DATA_FETCHED)
            return
        }
        val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                COL_BUCKET_DISPLAY_NAME,
                COL_DURATION
        )
        // mediaType filter - get images, videos or both
        val mediaTypeSelection = when (mediaType) {
            MediaType.VIDEOS -> "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}"
            MediaType.IMAGES -> "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}"
            MediaType.IMAGES_AND_VIDEOS -> "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE} OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}"
        }
        // Sorting order.
        val sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
        // Rows come back newest first, so the first row seen for an album gives its cover URI, the
        // newest item.
        val cursor = context?.contentResolver?.query(MediaStore.Files.getContentUri(EXTERNAL_CONTENT), projection, mediaTypeSelection, null, sortOrder)
        // Maps are cleared only once the query has returned rows, so an empty or failed query
        // leaves the previous data in place.
        if (cursor != null && cursor.count > 0 && cursor.moveToFirst()) {
            // Parsing the result list and storing them in a map sorted by albums.
            if (mediaByAlbum == null) {
                mediaByAlbum = SimpleArrayMap<String, ArrayList<Photo>>()
                this.mediaByAlbum = mediaByAlbum
            } else {
                mediaByAlbum.clear()
            }
            if (albums == null) {
                albums = LinkedHashMap()
                this.albums = albums
            } else {
                albums.clear()
            }
            do {
                try {
                    val mediaMimeType = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]))
                    val mediaId = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]))
                    val albumName = cursor.getString(cursor.getColumnIndexOrThrow(COL_BUCKET_DISPLAY_NAME))
                    // Builds the URI from the images or videos collection depending on the MIME
                    // type, with the row id appended; this string is the key used for selection
                    // throughout.
                    val contentUri = ContentUris.withAppendedId(if (FileUtils.isContentTypeImage(mediaMimeType)) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId).toString()
                    // store duration of video as well.
                    var duration: Long? = null
                    if (!FileUtils.isContentTypeImage(mediaMimeType)) {
                        duration = cursor.getLong(cursor.getColumnIndexOrThrow(COL_DURATION))
                    }
                    // The all-media album is created on the first row, so it comes first in the
                    // insertion-ordered albums map. Its count is the full row count, including
                    // rows that later fail or are skipped.
                    if (albums != null && !albums.containsKey(MediaUtils.getDefaultMediaTitle(mediaType))) {
                        val allMediaAlbum = PhotoAlbum(MediaUtils.getDefaultMediaTitle(mediaType), contentUri, cursor.count)
                        this.albums?.put(MediaUtils.getDefaultMediaTitle(mediaType), allMediaAlbum)
                        mediaByAlbum?.put(MediaUtils.getDefaultMediaTitle(mediaType), ArrayList(cursor.count))
                    }
                    if (albums != null && !albums.containsKey(albumName)) {
                        // Named albums start at the count PhotoAlbum gives them and are
                        // incremented once per accepted item below.
                        val album = PhotoAlbum(albumName, contentUri)
                        this.albums?.put(albumName, album)
                        mediaByAlbum?.put(albumName, ArrayList<Photo>())
                    }
                    var photo: Photo? = null
                    // An item that is already selected reuses its existing Photo object, so its
                    // selected flag and any edits carry over to the new lists.
                    if (selectedMedia != null) {
                        for ((key, value) in selectedMedia!!) {
                            if (key == contentUri) {
                                photo = value
                            }
                        }
                    }
                    // Rows whose type is neither image nor video produce no item and are reported
                    // to Jumbo as an invalid_content_type event.
                    if (photo == null) {
                        if (FileUtils.isContentTypeImage(mediaMimeType)) {
                            photo = Photo(contentUri)
                        } else if (FileUtils.isContentTypeVideo(mediaMimeType)) {
                            photo = Video(contentUri)
                        } else
                            Jumbo.sendToJumbo(JEvent.newBuilder().withEname("invalid_content_type").withVar1(mediaMimeType).build())
                    }
                    if (duration != null) {
                        (photo as? Video)?.duration = duration
                    }
                    if (photo != null) {
                        // Each accepted item goes into both the all-media list and its own album's
                        // list.
                        mediaByAlbum?.get(MediaUtils.getDefaultMediaTitle(mediaType))?.add(photo)
                        albums?.get(albumName)?.let {
                            it.photoCount++
                        }
                        mediaByAlbum?.get(albumName).let {
                            it?.add(photo)
                        }
                    }
                } catch (e: Exception) {
                    // A failing row is logged and skipped; the loop goes on with the next row.
                    AtomicUiKit.logException(e)
                }
                cursor.moveToNext()
            } while (!cursor.isAfterLast)
            cursor.close()
            // Restored URIs are matched on the first fetch with rows, because addNewPaths can only
            // match items that are already in the all-media list; then they are dropped, so a
            // later deselection holds.
            if (pendingPaths != null) {
                addNewPaths(pendingPaths!!)
                pendingPaths = null
            }
            setChanged()
            notifyObservers(if (contentChange) MediaConstants.ON_DATA_CHANGED else MediaConstants.ON_DATA_FETCHED)
        } else {
            cursor?.close()
            setChanged()
            notifyObservers(MediaConstants.ON_DATA_FETCH_FAILED)
        }
    }

    fun registerContentObserver() {
        if(mediaType == MediaType.IMAGES || mediaType == MediaType.IMAGES_AND_VIDEOS)
            context?.contentResolver?.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, contentObserver)
        if(mediaType == MediaType.VIDEOS || mediaType == MediaType.IMAGES_AND_VIDEOS)
            context?.contentResolver?.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, contentObserver)
    }

    /**
     * When the last observer leaves, the content observer is unregistered and the shared instance
     * is cleared, so the next getInstance builds a fresh repository.
     */
    @Synchronized
    override fun deleteObserver(o: Observer) {
        super.deleteObserver(o)
        if (countObservers() == 0) {
            context?.contentResolver?.unregisterContentObserver(contentObserver)
            instance = null
        }
    }

    /**
     * Returns a copy in selection order, or null if nothing has ever been selected.
     */
    fun getSelectedMedia(): ArrayList<Photo>? = if (selectedMedia != null) {
        ArrayList(selectedMedia!!.values)
    } else null

    /**
     * Returns an empty list before any successful fetch.
     */
    val allPhotosList: ArrayList<Photo>
        get() {
            val mediaByAlbum = this.mediaByAlbum
            val allPhotos = if (mediaByAlbum != null && mediaByAlbum.size() > 0) {
                mediaByAlbum.get(MediaUtils.getDefaultMediaTitle(mediaType))
            } else {
                null
            }
            return allPhotos ?: ArrayList()
        }

    /**
     * Selected items come first, in insertion order, followed by one trailing item whose lambda
     * returns 3, the same value getMediaList uses for its placeholders.
     */
    fun getSelectedMediaList(source: SelectMediaSource?): ArrayList<CustomMediaData> {

        val selectedMediaData = ArrayList<CustomMediaData>()

        selectedMedia?.let {
            selectedMediaData.addAll(it.values)
        }

        val addMoreData = CustomMediaData { CustomMediaData.TYPE_DUMMY_SPACE }
        selectedMediaData.add(addMoreData)

        return selectedMediaData
    }

    val selectedMediaSize: Int
        get() {
            return selectedMedia?.size ?: 0
        }

    /**
     * Only exactly one selected item picks the singular text; zero and two or more both use the
     * plural. Photo upload, external photo share and edit profile use the uploading texts, and
     * every other source uses the posting texts.
     */
    fun getPreviewSubtitle(source: SelectMediaSource): String
    {
        val itemCount = selectedMediaSize

        val uploadText = source == SelectMediaSource.PHOTO_UPLOAD ||
                                          source == SelectMediaSource.EXTERNAL_PHOTO_SHARE || source == SelectMediaSource.EDIT_PROFILE

        return if (itemCount == 1) {
            if (uploadText)
                AtomicUiKit.getString(R.string.selected_media_preview_subtitle_uploading_singular) else
                AtomicUiKit.getString(R.string.selected_media_preview_subtitle_posting_singular)
        } else {
            if (uploadText)
                AtomicUiKit.getString(R.string.selected_media_preview_subtitle_uploading_plural) else
                AtomicUiKit.getString(R.string.selected_media_preview_subtitle_posting_plural)
        }
    }

    /**
     * An optional camera item, returned as 0, goes first, followed by the selected album's items.
     */
    fun getMediaList(shouldAddCameraItem: Boolean): ArrayList<CustomMediaData> {
        val mediaList = ArrayList<CustomMediaData>()

        if (shouldAddCameraItem) {
            mediaList.add(0, CustomMediaData { CustomMediaData.TYPE_CAMERA })
        }

        mediaByAlbum?.get(getSelectedAlbum())?.let {
            mediaList.addAll(it)
        }

        // padding at the end to show custom placeholders.
        val PLACEHOLDER_COUNT = 3
        // Pads the list to a multiple of three with at least three extra items. Example: camera
        // plus 7 items gives 8, 8 % 3 = 2, unfilled = 3 - 2 = 1, so 3 + 1 = 4 items are added for
        // 12 in all; a size of 9 gets 3 added.
        val filledPlaceholders = mediaList.size % PLACEHOLDER_COUNT

        val unfilledSubPlaceholders = PLACEHOLDER_COUNT - (if (filledPlaceholders == 0) PLACEHOLDER_COUNT else filledPlaceholders)

        for (i in 0 until PLACEHOLDER_COUNT + unfilledSubPlaceholders) {
            mediaList.add(CustomMediaData { CustomMediaData.TYPE_DUMMY_SPACE })
        }
        return mediaList
    }

    fun getSelectedAlbum(): String = if (selectedAlbumName != null) selectedAlbumName!! else
        MediaUtils.getDefaultMediaTitle(mediaType)

    /**
     * Observers receive 4 so they can rebuild the grid for the new album; no fetch is made.
     */
    fun setSelectedAlbum(selectedAlbum: String?) {
        selectedAlbumName = selectedAlbum
        setChanged()
        notifyObservers(MediaConstants.ON_ALBUM_CHANGED)
    }

    /**
     * Follows the insertion order of the albums map, so the all-media album comes first.
     */
    fun getAlbumsList(): ArrayList<RecyclerViewDataInterface> {
        val albums: ArrayList<RecyclerViewDataInterface> = ArrayList<RecyclerViewDataInterface>(this.albums?.size ?: 0)
        for (photoAlbum in this.albums?.values ?: emptyList<PhotoAlbum>()) {
            val album = Album(photoAlbum, mediaType)
            albums.add(album)
        }
        return albums
    }

    /**
     * If the URI is not selected, nothing changes and no flag is cleared.
     */
    fun unselectPhoto(imageUri: String) {
        if (selectedMedia == null) return
        selectedMedia?.remove(imageUri)?.let {
            it.selected = false
        }
    }

    /**
     * Selecting a URI that is already present replaces its value but keeps its place, because
     * LinkedHashMap keeps insertion order on re-put.
     */
    fun selectPhoto(photo: Photo) {
        if (selectedMedia == null) {
            selectedMedia = LinkedHashMap<String, Photo>()
        }
        photo.selected = true
        selectedMedia?.put(photo.imageUri, photo)
    }

    /**
     * Clears every earlier selection, including their selected flags, so at most one item stays
     * selected.
     */
    fun selectSinglePhoto(photo: Photo) {
        if(selectedMedia == null){
            selectedMedia = LinkedHashMap()
        }else {
            clearSelectedMedia()
        }
        photo.selected = true
        selectedMedia?.put(photo.imageUri, photo)
    }

    fun clearSelectedMedia()
    {
        if(selectedMedia == null || selectedMedia?.size == 0)
            return

        for(entry in selectedMedia!!.entries)
        {
            val selectedPhoto = entry.value

            if(selectedPhoto != null)
            {
                selectedPhoto.selected = false
            }
        }

        selectedMedia?.clear()
    }

    /**
     * Moves the selection entry to the new URI key, which puts it at the end of the selection
     * order. Returns null when the old URI was not selected.
     */
    fun handleEditedImage(oldUri: String, newUri: String): Photo? {
        if (selectedMedia == null) return null
        selectedMedia?.remove(oldUri)?.let {
            it.imageUri = newUri
            selectedMedia?.put(newUri, it)
            return it
        }
        return null
    }

    /**
     * The album name and the selection are restored only when not already set, so a repository
     * that outlived the screen keeps its live state.
     */
    fun onRestoreInstanceState(bundle: Bundle?) {
        if (bundle == null) return
        if (selectedAlbumName == null) {
            selectedAlbumName = bundle.getString(MediaConstants.SELECTED_ALBUM)
        }
        if (selectedMedia == null) {
            val pendingPathsLocal = bundle.getStringArrayList(MediaConstants.SELECTED_MEDIA_STRING_LIST)
            if (pendingPathsLocal != null) {
                this.pendingPaths = pendingPathsLocal
                // addNewPaths creates the selection map even when nothing matches, so a saved URI
                // list also blocks the shared-stream branch below.
                addNewPaths(pendingPathsLocal)
            }
            val selectedPhotos = bundle.getSerializable(MediaConstants.SELECTED_MEDIA_PHOTO_LIST) as ArrayList<Photo>?
            if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
                val SIZE = selectedPhotos.size
                if (selectedMedia == null) {
                    selectedMedia = LinkedHashMap(SIZE)
                }
                for (i in 0 until SIZE) {
                    val photo = selectedPhotos.getSafely(i)
                    if (photo != null && selectedMedia != null) {
                        selectedMedia?.put(photo.imageUri, photo)
                    }
                }
            }
        }
        // Used when user sends image to the library from a different app.
        // e.g clicking an image in an android browser and selecting
        // library as an option to share it.
        if (selectedMedia == null && bundle.containsKey(Intent.EXTRA_STREAM)) {
            listener?.onStreamLoadingStarted()
            // Without the EXTRA_MULTIPLE_PHOTOS flag a single URI is read; with it, a list is
            // read.
            if (!bundle.getBoolean(MediaConstants.EXTRA_MULTIPLE_PHOTOS)) {
                val uri = bundle.getParcelable<Uri?>(Intent.EXTRA_STREAM)
                uri?.let {
                    val newFilePath = uri.toString()
                    if(!TextUtils.isEmpty(newFilePath)){
                        val filePaths = listOf(newFilePath)
                        pendingPaths = ArrayList(filePaths)
                        addNewPaths(filePaths)
                        listener?.onStreamLoadingFinished()
                    } else {
                        listener?.onStreamLoadingError()
                    }
                }
                if (uri == null) listener?.onStreamLoadingError()

            } else {
                val selectedImagesUriList = bundle.getParcelableArrayList<Uri?>(Intent.EXTRA_STREAM)
                if (selectedImagesUriList != null && !selectedImagesUriList.isEmpty()) {
                    // Only the first ten shared URIs are looked at; empty URI strings are dropped.
                    val MAX_LIMIT = 10
                    // Gets the list of selected images, at most MAX_LIMIT of them.
                    val filePaths = ArrayList<String>(selectedImagesUriList.size)
                    var i = 0
                    while (i < selectedImagesUriList.size && i < MAX_LIMIT) {

                        val uri = selectedImagesUriList.getSafely(i++).toString()

                        if(uri.length > 0) {

                            filePaths.add(uri)
                        }
                    }
                    if(listener != null) {
                        if(filePaths.isEmpty()){
                            listener.onStreamLoadingError()
                        } else {
                            listener.onStreamLoadingFinished()
                        }
                    }
                    // Adds selected images to the list by comparing it with the
                    // complete list of available images by matching their content uri.
                    // If a match is found the image is added to the selectedImages list.
                    pendingPaths = filePaths
                    addNewPaths(filePaths)
                } else listener?.onStreamLoadingError()
            }
        }
    }


    /**
     * Creates the selection map if missing, then selects every all-media item whose URI ends in
     * the same numeric id as a given URI. Only that id is compared, not the rest of the URI.
     * Before any fetch the all-media list is null, so nothing matches.
     */
    fun addNewPaths(newUris: List<String>) {
        val SIZE = newUris.size
        if (selectedMedia == null) {
            selectedMedia = LinkedHashMap(SIZE)
        }
        for (j in 0 until SIZE) {
            try {

                val fileUri = Uri.parse(newUris[j])

                val completeMediaList = mediaByAlbum?.get(MediaUtils.getDefaultMediaTitle(mediaType))

                completeMediaList ?.let { completeMediaListNotNull ->

                    val completeMediaListSize = completeMediaListNotNull.size

                    for (i in 0 until completeMediaListSize) {
                        completeMediaListNotNull[i].imageUri ?.let {
                            if ((fileUri != null) && (ContentUris.parseId(Uri.parse(it)) == ContentUris.parseId(
                                    fileUri
                                ))
                            ) {
                                val photo = completeMediaListNotNull[i]
                                photo.selected = true
                                selectedMedia?.put(photo.imageUri, photo)
                            }
                        }
                    }

                }

            } catch (e: Exception) {
                // A failure on one entry, such as a URI whose last segment is not a number, is
                // logged and the remaining entries are still processed.
                AtomicUiKit.logException(e)
                continue
            }
        }
    }
}
