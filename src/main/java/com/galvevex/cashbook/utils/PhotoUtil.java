/*
 * Starts the camera or the gallery picker for a result on the activity behind the given context,
 * with CAMERA and ALBUM as request codes. It also turns a picked image's content URI back into a
 * file path. The activity's onActivityResult receives these results.
 */
package com.galvevex.cashbook.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.galvevex.cashbook.ui.ViewUtils;

import java.io.File;
import java.io.IOException;

public class PhotoUtil {
    public static final int CAMERA = 3562;
    public static final int ALBUM = 3563;

    /**
     * Starts the camera with a new file as its output and returns that file's path.
     */
    public static String goCamera(Context context) {
        try {
            // The empty image file is created in the app's external pictures folder, and its path
            // is what the caller gets back.
            File file = File.createTempFile("IMG_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            // The authority must match a FileProvider declared by the app, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            ViewUtils.getActivity(context).startActivityForResult(intent, CAMERA);
            return file.getPath();
        } catch (IOException e) {
            // Null when the temporary file cannot be created; the camera is not started then.
            return null;
        }
    }

    public static void goPhotoAlbum(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ViewUtils.getActivity(context).startActivityForResult(intent, ALBUM);
    }

    /**
     * The file path of a picked image's content URI, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // A null cursor or an empty result gives null, and try-with-resources closes the
            // cursor either way.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
