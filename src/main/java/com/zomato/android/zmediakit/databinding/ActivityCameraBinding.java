/*
 * Implements ViewBinding without declaring any view fields, so getRoot is its only member.
 */
package com.zomato.android.zmediakit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
