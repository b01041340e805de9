// Stand-in for esafirm ImagePicker, written for this project from its callers
// (List_Product and editListing: create(activity).returnMode(ALL).folderMode(true).single()
// .limit(1).start(), then getFirstImageOrNull(data) in onActivityResult).
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;

import com.esafirm.imagepicker.model.Image;

import java.io.File;

/**
 * Starts ImagePickerActivity for one image and reads the chosen image back from its result.
 * The result arrives in the caller's onActivityResult with request code RC_IMAGE_PICKER and
 * RESULT_OK, or RESULT_CANCELED when the person backs out.
 */
public class ImagePicker {
    public static final int RC_IMAGE_PICKER = 553;
    static final String EXTRA_FOLDER_MODE = "folderMode";
    static final String EXTRA_SELECTED_PATH = "selectedImagePath";

    private final Activity activity;
    private boolean folderMode = false;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    /** This stand-in only has ALL: the pick is returned as soon as it is made. */
    public ImagePicker returnMode(ReturnMode returnMode) {
        return this;
    }

    /** In folder mode the list shows each image under its folder's name. */
    public ImagePicker folderMode(boolean folderMode) {
        this.folderMode = folderMode;
        return this;
    }

    /** One image per pick, which is all this stand-in does. */
    public ImagePicker single() {
        return this;
    }

    /** This stand-in picks one image, so only a limit of 1 is accepted. */
    public ImagePicker limit(int count) {
        if (count != 1) {
            throw new UnsupportedOperationException("This image picker picks one image at a time");
        }
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_FOLDER_MODE, folderMode);
        activity.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    /** The picked image, or null when data holds no pick. */
    public static Image getFirstImageOrNull(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_SELECTED_PATH) == null) {
            return null;
        }
        File file = new File(data.getStringExtra(EXTRA_SELECTED_PATH));
        return new Image(0, file.getName(), file.getPath());
    }
}
