// Stand-in for esafirm ImagePicker's picker screen, written for this project from its callers
// (ImagePicker.start() opens it; the app's manifest declares it under this name).
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the .jpg, .jpeg and .png files under the device's Pictures and DCIM folders. A tap on one
 * finishes with RESULT_OK and its path; backing out finishes with RESULT_CANCELED.
 */
public class ImagePickerActivity extends Activity {
    private final List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Select an image");
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(images);

        boolean folderMode = getIntent().getBooleanExtra(ImagePicker.EXTRA_FOLDER_MODE, false);
        List<String> rows = new ArrayList<>();
        for (File image : images) {
            rows.add(folderMode ? image.getParentFile().getName() + "/" + image.getName() : image.getName());
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView empty = new TextView(this);
        empty.setText("No images found");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setEmptyView(empty);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent();
            result.putExtra(ImagePicker.EXTRA_SELECTED_PATH, images.get(position).getPath());
            setResult(RESULT_OK, result);
            finish();
        });
        layout.addView(empty);
        layout.addView(list);
        setContentView(layout);
    }

    /** Adds the image files in dir and its subfolders; an unreadable folder adds nothing. */
    private void findImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file);
            }
        }
    }
}
