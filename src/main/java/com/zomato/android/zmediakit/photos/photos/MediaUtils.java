/*
 * Helpers for the media picker: they build timestamped capture file names, move a local image or
 * video into the shared gallery, map media types to labels and parse type strings. saveToGallery
 * chooses the images or videos collection with FileUtils.isFileTypeImage. It then writes through
 * MediaStore on Android Q and later, or into the public Pictures or Movies folder on older
 * releases. copyStream does the byte copy for both paths, closes both streams and reports a
 * failure. The two parsing helpers fall back to images for null or unknown input.
 */
package com.zomato.android.zmediakit.photos.photos;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zomato.android.zmediakit.mediapicker.view.V2SelectMediaActivity;
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants;
import com.zomato.android.zmediakit.photos.photos.model.MediaType;
import com.zomato.android.zmediakit.utils.FileUtils;
import com.zomato.ui.atomiclib.init.AtomicUiKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MediaUtils {
  /**
   * Builds a name from the prefix and the current time down to milliseconds. Only the exact prefix
   * "Camera" gets .jpg, and every other prefix gets .mp4, so "Camera" gives
   * Camera_yyyyMMdd_HHmmssSSS.jpg.
   */
  public static String generateFileName(@NonNull String prefix) {

    final long millis = System.currentTimeMillis();
    final Date date = new Date(millis);
    // A new formatter is built on each call, so calls never share SimpleDateFormat state across
    // threads.
    final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
    String formattedDate = format.format(date);
    if (prefix.equals("Camera")) {
      return prefix + "_" + formattedDate + ".jpg";
    } else {
      return prefix + "_" + formattedDate + ".mp4";
    }
  }

  /**
   * Copies the file at filePath into the shared gallery under a folder named after the app, then
   * deletes the source. Returns the new content URI as a string, or null when no entry was
   * created.
   */
  public static String saveToGallery(Context context, String filePath) {
    String[] pathSegments = Uri.parse(filePath).getPath().split(File.separator);
    // The last path segment becomes the gallery title and display name, so the original file name
    // is kept.
    String fileName = pathSegments[pathSegments.length - 1];
    String name = "/";
    File outputDestinationFile;
    if (filePath != null) {
      ContentResolver resolver = context.getContentResolver();
      Uri uri = null;

      ContentValues contentValues = new ContentValues();
      String appName = "";
      try {
        appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
      } catch (Throwable e) {
        AtomicUiKit.logException(e);
      }
      // A label that can't be loaded, or that is blank, falls back to a fixed folder name so the
      // relative path never ends in an empty segment.
      if (appName.isEmpty() || appName.isBlank()) {
        appName = "SampleApp";
      }
      try {
        Uri fileUri = Uri.parse(filePath);
        File inputFile = new File(fileUri.getPath());
        // True sends the file to the images collection and the Pictures folder; false sends it to
        // videos and Movies.
        boolean isImage = FileUtils.isFileTypeImage(fileUri, context);
        // DATE_ADDED is stored in seconds, while DATE_TAKEN below is stored in milliseconds.
        long time = System.currentTimeMillis() / 1000L;
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, time);
        contentValues.put(MediaStore.MediaColumns.TITLE, fileName);
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is allocated; for a file that can't be
        // decoded as a bitmap, such as a video, the reported width and height are -1.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputFile.getPath(), bmOptions);
        contentValues.put(MediaStore.MediaColumns.WIDTH, bmOptions.outWidth);
        contentValues.put(MediaStore.MediaColumns.HEIGHT, bmOptions.outHeight);
        // From Q on, the entry is created through the resolver with a RELATIVE_PATH, and no direct
        // file path is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
          if (isImage) {
            contentValues.put(
                    MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + appName);
          } else {
            contentValues.put(
                    MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + appName);
          }
          // Keep the entry hidden from other apps until the copy has finished
          contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

          uri =
              isImage
                  ? resolver.insert(
                      MediaStore.Images.Media.getContentUri("external_primary"), contentValues)
                  : resolver.insert(
                      MediaStore.Video.Media.getContentUri("external_primary"), contentValues);

          // A failed insert returns before any copy, so the source file is not deleted.
          if (uri == null) {
            return null;
          }
          // Both streams close whether or not the copy succeeds.
          try (FileInputStream input = new FileInputStream(inputFile);
               OutputStream fileOutputStream = resolver.openOutputStream(uri)) {
            copyStream(input, fileOutputStream);
          }
          // Clearing first makes the update touch only IS_PENDING, which publishes the finished
          // entry to other apps.
          contentValues.clear();
          contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
          resolver.update(uri, contentValues, null, null);

        } else {
          if (isImage) {
            // "/" concatenated with the app name gives a single child folder, for example
            // Pictures/SampleApp; mkdirs creates it when it is missing.
            outputDestinationFile =
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name.concat(appName));
          } else {
            outputDestinationFile =
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name.concat(appName));
          }
          if (!outputDestinationFile.exists()) {
            outputDestinationFile.mkdirs();
          }
          final String outPutPath =
              outputDestinationFile.getPath() + File.separator + fileName;
          try (FileInputStream input = new FileInputStream(inputFile);
               FileOutputStream fileOutputStream = new FileOutputStream(outPutPath)) {
            copyStream(input, fileOutputStream);
          }
          File file = new File(outPutPath);

          // On older releases the media store is given the absolute path of the copied file so it
          // can index that file.
          contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
          if (isImage) {
            uri =
                context
                    .getContentResolver()
                    .insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues);
          } else {
            uri =
                context
                    .getContentResolver()
                    .insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        contentValues);
          }
        }
        // Runs only when no IOException was thrown above, giving the call move semantics.
        inputFile.delete();
      } catch (IOException exception) {
          AtomicUiKit.logException(exception);
          // A failed copy removes the hidden entry it was writing and reports no uri.
          if (uri != null) {
            resolver.delete(uri, null, null);
            uri = null;
          }
      }
      if (uri != null) {
        return uri.toString();
      }
    }
    return null;
  }

  /**
   * Copies in 1024-byte chunks until read returns -1 at end of stream, then flushes and closes
   * both streams. Any exception, such as a null output stream, is logged and rethrown as an
   * IOException, so the caller knows the copy failed.
   */
  public static void copyStream(FileInputStream input, OutputStream output) throws IOException {
      try {
          byte[] buffer = new byte[1024];
          int n = 0;
          while ((n = input.read(buffer)) > 0) {
              output.write(buffer, 0, n);
          }
          input.close();
          output.flush();
          output.close();

      } catch (Exception ex) {
          AtomicUiKit.logException(ex);
          throw new IOException(ex);
      }
  }

  /**
   * A null type is treated as IMAGES, so it gets the all-photos label.
   */
  public static @NonNull String getDefaultMediaTitle(@Nullable MediaType mediaType) {
    if (mediaType == null) {
      mediaType = MediaType.IMAGES;
    }
    switch (mediaType) {
      case VIDEOS:
        return MediaConstants.ALL_VIDEOS;
      case IMAGES_AND_VIDEOS:
        return MediaConstants.ALL_MEDIA;
      case IMAGES:
      default:
        return MediaConstants.ALL_PHOTOS;
    }
  }

  /**
   * Null and unrecognised strings both give IMAGES.
   */
  public static @NonNull MediaType parseMediaType(@Nullable String type) {
    if (type == null) {
      type = MediaConstants.MEDIA_TYPE_IMAGE;
    }
    switch (type) {
      case MediaConstants.MEDIA_TYPE_VIDEO:
        return MediaType.VIDEOS;
      case MediaConstants.MEDIA_TYPE_IMAGE_AND_VIDEO:
        return MediaType.IMAGES_AND_VIDEOS;
      case MediaConstants.MEDIA_TYPE_IMAGE:
      default:
        return MediaType.IMAGES;
    }
  }

  /**
   * Keeps read access to the URI across process restarts. Any failure, such as a SecurityException
   * when the URI was not granted as persistable, is logged and ignored.
   */
  public static void persistUriPermission(
      @Nullable V2SelectMediaActivity activity, @Nullable Uri uri) {
    try {
      if (activity != null && uri != null) {
        activity
            .getContentResolver()
            .takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
      }
    } catch (Throwable throwable) {
      AtomicUiKit.logException(throwable);
    }
  }
}
