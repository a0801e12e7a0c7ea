/*
 * Static zoom helpers: unregistering clears the view's touch listener, and setting a default
 * config does nothing.
 */
package com.zomato.android.zmediakit.viewzoom.zoom.zoomy;

import android.view.View;

public class Zoomy {

    /**
     * Unregister a view to zoom the registered element
     *
     * @param v the view to unregister
     */
    public static void unregister(View v) {
        // This also removes any other touch listener on the view; v must not be null.
        v.setOnTouchListener(null);
    }

    /**
     * Has no effect.
     *
     * @param defaultConfig ignored
     */
    public static void setDefaultConfig(Config defaultConfig) {

    }
}
