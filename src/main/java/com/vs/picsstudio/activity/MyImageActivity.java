/*
 * Lists the .jpg, .jpeg and .png files of the saved-images folder under the shared Pictures
 * directory into a static list of paths, then shows them as a grid of cropped cells 300 pixels
 * high. onCreate rebuilds the list before the adapter is built over it. A tapped cell's grid
 * position goes out as the "pos" extra, so the detail screen's index and this list's order must
 * agree.
 */
package com.vs.picsstudio.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.vs.picsstudio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * "My work": a grid of the saved images. A tap opens PhotoDetailActivity on that image.
 */
public class MyImageActivity extends AppCompatActivity {
    /**
     * The one folder, under the shared Pictures folder, that holds the saved images.
     */
    public static final String SAVED_IMAGES_FOLDER = "PicsStudio";
    /**
     * Replaced by a new list on every onCreate, so a detail screen sees the folder as it was when
     * this grid was last created.
     */
    public static ArrayList<String> strSavedUrlOfImages = new ArrayList<String>();

    GridView gridImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_image);

        // PhotoDetailActivity reads this list by position, so it is filled in file-name order.
        strSavedUrlOfImages = new ArrayList<String>();
        // listFiles gives null when the folder is missing or unreadable; that skips the loop and
        // leaves the list empty and the grid without cells.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SAVED_IMAGES_FOLDER).listFiles();
        if (files != null) {
            // File compares by path, so within one folder this is file-name order: b.png and a.jpg
            // come out as a.jpg, b.png.
            Arrays.sort(files);
            for (File file : files) {
                // Lowercased first, so A.JPG matches. The pattern needs at least one character
                // before the dot, so a file named only .png is skipped, and so is notes.txt.
                if (file.getName().toLowerCase().matches(".+\\.(jpe?g|png)")) {
                    strSavedUrlOfImages.add(file.getAbsolutePath());
                }
            }
        }

        gridImages = findViewById(R.id.gridImages);
        // Resource id 0 is never inflated, because getView is overridden and builds its own
        // ImageView.
        gridImages.setAdapter(new ArrayAdapter<String>(this, 0, strSavedUrlOfImages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell can be cast to ImageView because this adapter only ever returns
                // ImageViews.
                ImageView imageView = convertView == null ? new ImageView(MyImageActivity.this) : (ImageView) convertView;
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Decodes the whole file at full size on each bind; a file that cannot be decoded
                // gives null and an empty cell.
                imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position)));
                return imageView;
            }
        });
        gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes strSavedUrlOfImages, the list this adapter shows.
                startActivity(new Intent(MyImageActivity.this, PhotoDetailActivity.class).putExtra("pos", position));
            }
        });
    }
}
