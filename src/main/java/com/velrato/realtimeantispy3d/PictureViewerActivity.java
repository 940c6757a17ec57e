/*
 * Lists the regular files in the app's external pictures folder, sorts them newest first by
 * modification time and adds one image view per file to the pictures layout. When there is no file
 * to show, it shows an alert and adds no views.
 */
package com.velrato.realtimeantispy3d;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrato.realtimeantispy3d.utility.AlertUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Shows the pictures kept in the app's pictures folder, newest first.
 */
public class PictureViewerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_viewer);

        ArrayList<File> pictures = new ArrayList<>();
        File[] files = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // listFiles returns null when the folder is not a directory or cannot be read, so that
        // case counts as no pictures.
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped; only plain files become image rows.
                if (file.isFile()) {
                    pictures.add(file);
                }
            }
        }
        if (pictures.isEmpty()) {
            AlertUtil.showAlert(this, "", "No picture found", android.R.drawable.ic_dialog_alert);
            // Returning here skips the sort and leaves the pictures layout with no children.
            return;
        }
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped, so the later time sorts first: a file modified at
                // 2000 comes before one at 1000. Long.compare avoids the overflow that subtracting
                // two long times could cause.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        LinearLayout list = findViewById(R.id.pictures);
        for (File picture : pictures) {
            ImageView image = new ImageView(this);
            // Lets the view size itself to the bitmap's aspect ratio within the column.
            image.setAdjustViewBounds(true);
            // decodeFile returns null for a file it cannot decode, so such a file still gets an
            // ImageView, just an empty one.
            image.setImageBitmap(BitmapFactory.decodeFile(picture.getPath()));
            list.addView(image);
        }
    }
}
