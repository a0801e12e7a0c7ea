/*
 * One gallery album as the repository builds it: its name, cover uri and item count.
 */
package com.zomato.android.zmediakit.photos.photos.model;

public class PhotoAlbum {
    public String name;
    public String coverUri;
    public int photoCount;

    public PhotoAlbum(String name, String coverUri, int photoCount) {
        this.name = name;
        this.coverUri = coverUri;
        this.photoCount = photoCount;
    }

    public PhotoAlbum(String name, String coverUri) {
        this(name, coverUri, 0);
    }
}
