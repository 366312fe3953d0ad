/*
 * Opens the system content picker for an image and copies the chosen content into a new temp file
 * in the app cache. It then finishes with that file's path as the result, or with RESULT_CANCELED
 * when nothing usable came back.
 */
package com.brivivel.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Lets the user pick an image and gives back the path of a copy of it, under
 * RESULT_IMAGE_PATH.
 */
public class PhotoActivity extends Activity {

    public static final String RESULT_IMAGE_PATH = "PhotoActivity.RESULT_IMAGE_PATH";
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so recreation while the picker is open does not launch it a
        // second time.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a URI all end as
        // RESULT_CANCELED; finish runs in every case.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                File copy = copyToCache(data.getData());
                setResult(RESULT_OK, new Intent().putExtra(RESULT_IMAGE_PATH, copy.getAbsolutePath()));
            } catch (IOException e) {
                Timber.e(e, "Picked image can not be read");
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File copyToCache(Uri uri) throws IOException {
        // Each call makes a new, uniquely named file in the cache dir; the .jpg suffix is used
        // whatever the picked type.
        File file = File.createTempFile("photo", ".jpg", getCacheDir());
        // Both streams are closed even when the copy throws; the IOException then reaches
        // onActivityResult.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }
}
