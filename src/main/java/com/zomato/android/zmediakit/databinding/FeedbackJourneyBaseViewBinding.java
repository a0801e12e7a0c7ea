/*
 * Satisfies ViewBinding through getRoot alone and declares no child view fields at all.
 */
package com.zomato.android.zmediakit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FeedbackJourneyBaseViewBinding implements ViewBinding {
  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
