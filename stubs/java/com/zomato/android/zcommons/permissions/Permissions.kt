/*
 * Stand-in for the maker's storage permission helpers: the media types and statuses of read access
 * to images and videos, read from the real permission state, and the alert that asks for it again.
 */
package com.zomato.android.zcommons.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

enum class StoragePermissionMediaType(private val permissions: Array<String>) {
    IMAGES(arrayOf(Manifest.permission.READ_MEDIA_IMAGES)),
    VIDEOS(arrayOf(Manifest.permission.READ_MEDIA_VIDEO)),
    IMAGES_AND_VIDEOS(arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO));

    /** The permissions to ask for on this device: partial access is asked for beside them from Android 14. */
    fun requestedPermissions(): Array<String> = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> permissions + Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> permissions
        else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** Full access when every permission is granted, partial when only the user-selected one is. */
    fun status(context: Context): StoragePermissionStatus {
        fun granted(permission: String) = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        return when {
            requestedPermissions().filter { it != Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED }.all(::granted) -> StoragePermissionStatus.GRANTED
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && granted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) -> StoragePermissionStatus.PARTIAL
            else -> StoragePermissionStatus.DENIED
        }
    }
}

enum class StoragePermissionStatus { GRANTED, PARTIAL, DENIED }

object PermissionDialogUiHelper {
    /** Explains the limited access and, on confirmation, asks for the media type's permissions again. */
    @JvmStatic
    fun showManageAccessAlert(activity: FragmentActivity, launcher: ActivityResultLauncher<Array<String>>, mediaType: StoragePermissionMediaType) {
        AlertDialog.Builder(activity)
            .setMessage("Allow access to more photos and videos")
            .setPositiveButton(android.R.string.ok) { _, _ -> launcher.launch(mediaType.requestedPermissions()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
