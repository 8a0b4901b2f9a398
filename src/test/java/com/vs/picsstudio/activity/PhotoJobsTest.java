/*
 * Drives the photo jobs from the home screen: camera capture into a new MediaStore row and its
 * hand-off to the editor, the storage permission request before the camera, picking from the
 * gallery, and the My work grid with its detail pager. Results are fed back with Robolectric's
 * receiveResult, so no camera or picker app runs.
 */
package com.vs.picsstudio.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.vs.picsstudio.AppTestBase;
import com.vs.picsstudio.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

public class PhotoJobsTest extends AppTestBase {
    /**
     * Kept in this order because the permission request is compared as an array.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static MainActivity home() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void theCameraWritesIntoANewMediaStoreRowThatTheEditorOpens() {
        // Granted up front, so the camera tap goes straight to the capture intent.
        shadowOf(context()).grantPermissions(STORAGE);
        MainActivity home = home();
        click(home, R.string.camera);
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri row = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target must be a row under the external images table, for the camera to
        // fill.
        assertTrue(row.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // A successful capture hands the same row to an ACTION_EDIT intent.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, editor.getAction());
        assertEquals(row, editor.getData());

        click(home, R.string.camera);
        camera = shadowOf(home).getNextStartedActivityForResult();
        row = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // After a cancelled capture, the row made for it must be deleted.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(home).getNextStartedActivity().getAction());
        assertTrue(shadowOf(home.getContentResolver()).getDeletedUris().contains(row));
    }

    @Test
    public void theCameraAsksForBothStoragePermissionsFirst() {
        MainActivity home = home();
        click(home, R.string.camera);
        // Without the grant, the tap only requests both permissions.
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        // Request code 111 with both permissions denied must not start the camera.
        home.onRequestPermissionsResult(111, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aPickedImageGoesToTheEditorAndNoPickStartsNothing() {
        MainActivity home = home();
        click(home, R.string.gallery);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker is pointed at the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A picked content address is passed on unchanged; a cancelled pick starts nothing.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(home).getNextStartedActivity().getData());
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void myWorkListsTheSavedImagesAndPagesThroughThem() throws Exception {
        // The same folder path that MyImageActivity builds, so the grid reads these files.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), MyImageActivity.SAVED_IMAGES_FOLDER);
        folder.mkdirs();
        // Names out of order plus a text file exercise both the sort and the filter.
        for (String name : Arrays.asList("b.png", "a.jpg", "notes.txt")) {
            // Every file is a copy of one app drawable, so notes.txt holds image bytes too and its
            // absence proves the filter goes by name.
            Files.copy(new File("src/main/res/drawable/image1.png").toPath(), new File(folder, name).toPath());
        }
        MainActivity home = home();
        click(home, R.string.my_work);
        Intent myWork = shadowOf(home).getNextStartedActivity();
        MyImageActivity images = Robolectric.buildActivity(MyImageActivity.class, myWork).setup().get();
        // Expected order is a.jpg then b.png, with notes.txt left out.
        assertEquals(Arrays.asList(new File(folder, "a.jpg").getPath(), new File(folder, "b.png").getPath()), MyImageActivity.strSavedUrlOfImages);
        GridView grid = images.findViewById(R.id.gridImages);
        assertEquals(2, grid.getChildCount());

        // Taps the second cell, so the detail intent must carry pos 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent detail = shadowOf(images).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("pos", -1));
        PhotoDetailActivity photo = Robolectric.buildActivity(PhotoDetailActivity.class, detail).setup().get();
        ViewPager pager = photo.findViewById(R.id.pager);
        // The detail screen opens on the tapped image within a two-page pager.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        // The detail screen's more-apps list fills from a server reply; waiting lets that reply
        // reach the main looper.
        waitFor(() -> MainActivity.adList.size() == 2);
        assertEquals(2, ((RecyclerView) photo.findViewById(R.id.listAdv)).getAdapter().getItemCount());
        // The toolbar's home item must close the detail screen.
        photo.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(photo.isFinishing());
    }

    @Test
    public void anEmptyFolderShowsAnEmptyGrid() {
        // Run without creating the folder, so the list and the grid count are both 0.
        MyImageActivity images = Robolectric.setupActivity(MyImageActivity.class);
        assertTrue(MyImageActivity.strSavedUrlOfImages.isEmpty());
        assertEquals(0, ((GridView) images.findViewById(R.id.gridImages)).getAdapter().getCount());
    }
}
