/*
 * Starts the camera, gallery and crop activities for a picture and resolves the files they
 * produce. Every start goes through the context, which must be an Activity, so the result comes
 * back to its onActivityResult under the given request code. Photos and the crop output share one
 * folder from dir(), in app-specific external storage when that is available.
 */
package com.prideno.guoguo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes pictures from the camera or the album and crops them.
 */
public class AlbumUtils {
    private final Context context;

    public AlbumUtils(Context context) {
        this.context = context;
    }

    /**
     * Prefers app-specific external pictures and falls back to a "pictures" folder in internal
     * storage when external storage is missing; mkdirs runs each time and does nothing when the
     * folder exists.
     */
    private File dir() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        return dir;
    }

    /** Starts the camera for a photo file and returns its path. */
    public String openCamera(int requestCode) {
        // The current time in milliseconds gives each photo file a distinct name.
        File file = new File(dir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes through this app's FileProvider: a file:// Uri may not leave the app.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        // Lets the camera app write to the granted content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) context).startActivityForResult(intent, requestCode);
        // The path is returned now because, with EXTRA_OUTPUT set, the result Intent usually
        // carries no picture; the caller keeps this path to read the photo.
        return file.getAbsolutePath();
    }

    public void openAlbum(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /** Starts the crop of uri into the temp file, outX by outY pixels. */
    public void cutPhoto(Uri uri, int requestCode, int outX, int outY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The aspect ratio equals the output size, so cutPhoto(uri, rc, 300, 200) asks for a 3:2
        // crop saved at 300 by 200 pixels.
        intent.putExtra("aspectX", outX);
        intent.putExtra("aspectY", outY);
        intent.putExtra("outputX", outX);
        intent.putExtra("outputY", outY);
        // The crop is not returned in the result Intent; it is written to the temp file set next.
        intent.putExtra("return-data", false);
        // The same file is used every time, so each crop overwrites the previous one.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempPicUri());
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public Uri getTempPicUri() {
        return Uri.fromFile(new File(dir(), "crop_temp.jpg"));
    }

    /** The file path behind a file or media Uri. */
    public String getImageRealPath(Uri uri) {
        // A file Uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other Uris are looked up through the media DATA column.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            // With no cursor, or no row, the Uri's own path is returned, and it may not be a file
            // path.
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            // Closed in finally, so the cursor is released even when reading it throws.
            cursor.close();
        }
    }

    /** The picture in the file at path, or null. */
    public static Bitmap getBitmap(String path) {
        // Decodes the picture at full size; returns null when the file is missing or is not an
        // image.
        return BitmapFactory.decodeFile(path);
    }
}
