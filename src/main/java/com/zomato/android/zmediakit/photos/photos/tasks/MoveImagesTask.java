/*
 * AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread, and the
 * weak context reference lets the Context be collected while the task runs.
 */
package com.zomato.android.zmediakit.photos.photos.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.zomato.android.zmediakit.photos.photos.MediaUtils;
import com.zomato.android.zmediakit.photos.photos.view.CameraActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Processes the given image paths in the background while the context is alive
 * and reports the resulting paths to the listener.
 */
public final class MoveImagesTask extends AsyncTask<Void, Void, ArrayList<String>> {
    public final ArrayList<String> imagePaths;
    public final CameraActivity.OnImagesMovedListener listener;
    public final WeakReference<Context> contextRef;

    public MoveImagesTask(ArrayList<String> imagePaths, CameraActivity.OnImagesMovedListener listener, Context context) {
        this.imagePaths = imagePaths;
        this.listener = listener;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public final void onPostExecute(ArrayList<String> strings) {
        // Receives the full result, which may be shorter than imagePaths; listener must be
        // non-null or this throws.
        listener.onImagesMoved(strings);
    }

    @Override
    public final ArrayList<String> doInBackground(Void... params) {
        int len = imagePaths.size();
        ArrayList<String> newPaths = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            String path = imagePaths.get(i);
            // The check runs for each path, so once the context has been collected the remaining
            // paths are skipped; for example, three inputs with the context lost after the first
            // give a one-element list.
            Context context = contextRef.get();
            if (context != null) {
                newPaths.add(MediaUtils.saveToGallery(context, path));
            }
        }
        return newPaths;
    }
}
