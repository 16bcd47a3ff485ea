/*
 * Reads a whole file from the app's assets into a string, decoding the collected bytes as UTF-8
 * only after the last read.
 */
package com.belvitia.app.garden.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetReader {

    private AssetReader() {
    }

    /**
     * The whole asset file as UTF-8 text, or null when it can't be read.
     */
    public static String readAssetText(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding once over all bytes keeps a multi-byte character split across two 8192-byte
            // reads intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
