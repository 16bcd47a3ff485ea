package com.belvitia.app.garden.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Saves the bitmap in the gallery and returns where it went (the file path when the media
     * store tells it, else its content address), or null when it wasn't saved.
     */
    public static String insertImage(ContentResolver resolver, Bitmap bitmap, String title, String description) {
        if (bitmap == null) {
            return null;
        }
        String url = MediaStore.Images.Media.insertImage(resolver, bitmap, title, description);
        if (url == null) {
            return null;
        }
        try (Cursor cursor = resolver.query(Uri.parse(url), new String[]{MediaStore.Images.Media.DATA},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return url;
    }
}
