package com.zj.standin;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in part shared by the ad SDK stand-ins: their ads' image and icon, the picture
 * placeholder.png (one solid shape) that ships beside this class, copied once into the app's
 * cache folder so that image loaders read it as a file URL.
 */
public final class PlaceholderImage {
    private PlaceholderImage() {
    }

    /**
     * The file URL of the placeholder in the app's cache folder, copied there when missing.
     */
    public static synchronized String url(Context context) {
        File file = new File(context.getCacheDir(), "zj-standin-ad.png");
        if (!file.isFile()) {
            try (InputStream in = PlaceholderImage.class.getResourceAsStream("placeholder.png");
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                throw new IllegalStateException("placeholder image: " + e, e);
            }
        }
        return Uri.fromFile(file).toString();
    }
}
