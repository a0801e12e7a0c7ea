/*
 * Joins a lifecycle observer with a window-aware item view holder, so one view can be bound to a
 * Lifecycle.
 */
package com.zomato.android.zmediakit.video.helper.viewhelper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.zomato.ui.atomiclib.utils.rv.viewrenderer.WindowAwareItemViewHolder;

import org.jetbrains.annotations.NotNull;

public interface LifecycleAwareView extends LifecycleObserver, WindowAwareItemViewHolder  {

    /**
     * Implementations receive the Lifecycle here, which must not be null.
     */
    void bindLifecycle(@NotNull Lifecycle lifecycle);
}
