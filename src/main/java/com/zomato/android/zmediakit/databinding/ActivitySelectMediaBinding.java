/*
 * Gathers sixteen typed view references from one layout: header and footer text, a bottom bar with
 * icon, primary and secondary buttons, a CameraX PreviewView with preview and capture containers,
 * a controls layout, a NoContentView, a content layout with message text and a RecyclerView. Every
 * field is final and set exactly once by the constructor, and getRoot exposes rootLayout as the
 * top of the view tree.
 */
package com.zomato.android.zmediakit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zomato.android.zcommons.nocontentview.NoContentView;
import com.zomato.ui.atomiclib.atom.ZButton;
import com.zomato.ui.atomiclib.atom.ZIconFontTextView;
import com.zomato.ui.atomiclib.atom.ZTextView;

public final class ActivitySelectMediaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ZTextView headerText;

  @NonNull
  public final ZIconFontTextView headerIcon;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ZIconFontTextView bottomIcon;

  @NonNull
  public final ZButton primaryButton;

  /**
   * Typed as the CameraX PreviewView, so callers can use its API on this field without a cast.
   */
  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final FrameLayout captureContainer;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final ZButton secondaryButton;

  @NonNull
  public final NoContentView emptyView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ZTextView messageText;

  @NonNull
  public final RecyclerView mediaList;

  @NonNull
  public final ZTextView footerText;

  /**
   * Parameters map to fields by position. The list repeats types: two FrameLayouts, two ZButtons,
   * two ZIconFontTextViews, three ZTextViews and three LinearLayouts besides the root. A call that
   * swaps same-typed arguments still compiles but binds views to the wrong names.
   */
  public ActivitySelectMediaBinding(@NonNull LinearLayout rootLayout,
      @NonNull ZTextView headerText, @NonNull ZIconFontTextView headerIcon,
      @NonNull LinearLayout bottomBar, @NonNull ZIconFontTextView bottomIcon,
      @NonNull ZButton primaryButton, @NonNull PreviewView cameraPreview, @NonNull FrameLayout previewContainer, @NonNull FrameLayout captureContainer,
      @NonNull LinearLayout controlsLayout,
      @NonNull ZButton secondaryButton, @NonNull NoContentView emptyView, @NonNull LinearLayout contentLayout, @NonNull ZTextView messageText, @NonNull RecyclerView mediaList, @NonNull ZTextView footerText) {
    // No null checks run here; @NonNull is only an annotation contract, so a null argument would
    // be stored unchanged.
    this.rootLayout = rootLayout;
    this.headerText = headerText;
    this.headerIcon = headerIcon;
    this.bottomBar = bottomBar;
    this.bottomIcon = bottomIcon;
    this.primaryButton = primaryButton;
    this.cameraPreview = cameraPreview;
    this.previewContainer = previewContainer;
    this.captureContainer = captureContainer;
    this.controlsLayout = controlsLayout;
    this.secondaryButton = secondaryButton;
    this.emptyView = emptyView;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
    this.mediaList = mediaList;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
