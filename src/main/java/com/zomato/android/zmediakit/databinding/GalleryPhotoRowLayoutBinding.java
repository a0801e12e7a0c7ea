/*
 * Keeps no view references and fulfils ViewBinding solely by overriding the getRoot accessor.
 */
package com.zomato.android.zmediakit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GalleryPhotoRowLayoutBinding implements ViewBinding {
  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
