/*
 * Keeps typed references to nine views of one layout whose top view is rootLayout. They include
 * camera and gallery option containers with their icons, an icon container, an option layout with
 * label text and a close icon. The constructor assigns every final field once, and getRoot returns
 * rootLayout.
 */
package com.zomato.android.zmediakit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zomato.ui.atomiclib.atom.ZIconFontTextView;
import com.zomato.ui.atomiclib.atom.ZTextView;

public final class LayoutSelectMediaSourceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout cameraOption;

  @NonNull
  public final LinearLayout galleryOption;

  @NonNull
  public final ZIconFontTextView cameraIcon;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final ZTextView optionText;

  @NonNull
  public final ZIconFontTextView galleryIcon;

  @NonNull
  public final ZIconFontTextView closeIcon;

  /**
   * Four parameters are LinearLayouts and three are ZIconFontTextViews. A reordered call among
   * those still compiles but binds views to the wrong fields.
   */
  public LayoutSelectMediaSourceBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout cameraOption, @NonNull LinearLayout galleryOption,
      @NonNull ZIconFontTextView cameraIcon, @NonNull FrameLayout iconContainer, @NonNull LinearLayout optionLayout,
      @NonNull ZTextView optionText,
      @NonNull ZIconFontTextView galleryIcon, @NonNull ZIconFontTextView closeIcon) {
    this.rootLayout = rootLayout;
    this.cameraOption = cameraOption;
    this.galleryOption = galleryOption;
    this.cameraIcon = cameraIcon;
    this.iconContainer = iconContainer;
    this.optionLayout = optionLayout;
    this.optionText = optionText;
    this.galleryIcon = galleryIcon;
    this.closeIcon = closeIcon;
  }

  /**
   * Same object as rootLayout, the first constructor argument.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
