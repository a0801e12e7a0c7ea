/*
 * Zoom settings handed to Zoomy.setDefaultConfig.
 */
package com.zomato.android.zmediakit.viewzoom.zoom.zoomy;

public class Config {
}
