/*
 * Declares no view fields and implements ViewBinding through the getRoot accessor alone.
 */
package com.zomato.android.zmediakit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentSelectMediaBinding implements ViewBinding {
  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
