// Stand-in for esafirm ImagePicker's Image, written for this project from its callers
// (List_Product, editListing and pictureThumbnailAdapter use new Image(id, name, path), getName()
// and getPath()).
package com.esafirm.imagepicker.model;

/**
 * An image file chosen in the picker; an empty name and path mark "no image".
 */
public class Image {
    private final long id;
    private final String name;
    private final String path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
