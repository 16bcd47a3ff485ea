package com.belvitia.app.garden.utils;

import android.content.Context;
import android.text.format.Formatter;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The app's own folder (photos taken for the avatar and for after-sale requests) and the sizes
 * and clean-up of folders. GardenApplication gives it the application context at start.
 */
public final class FileUtils2 {

    private static final String APP_FOLDER = "garden";

    private static Context appContext;

    private FileUtils2() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The app folder in the app's external files, or in its internal files when there is no
     * external storage; made when missing.
     */
    public static String getAppFolder() {
        File base = appContext.getExternalFilesDir(null);
        if (base == null) {
            base = appContext.getFilesDir();
        }
        File folder = new File(base, APP_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /**
     * Where Glide keeps its image cache, or null when there is no cache folder.
     */
    public static String getGlideCacheDir(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        return dir == null ? null : dir.getAbsolutePath();
    }

    /**
     * Bytes in the file or folder and everything under it; 0 when it doesn't exist.
     */
    public static long getFolderSize(String path) {
        return path == null ? 0 : sizeOf(new File(path));
    }

    /**
     * The folder's size for people, e.g. "1.25 MB".
     */
    public static String formatSize(Context context, String path) {
        return Formatter.formatFileSize(context, getFolderSize(path));
    }

    public static void deleteRecursively(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
