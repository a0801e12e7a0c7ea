/*
 * Implements ViewBinding with no view fields; the interface's getRoot accessor is the only method
 * it defines.
 */
package com.zomato.android.zmediakit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityGenericContainerBinding implements ViewBinding {
  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
