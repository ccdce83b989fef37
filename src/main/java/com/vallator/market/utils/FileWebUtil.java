/*
 * Shrinks an image file into a JPEG copy; CompressUtils calls compressFile on a background thread.
 */
package com.vallator.market.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileWebUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * Writes a smaller JPEG of the image at src to dest: sides halved until they fit in 1280, at
     * quality 80.
     */
    public static File compressFile(String src, String dest) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int sample = 1;
        // For a 4000 by 3000 image, 4000/1 and 4000/2 exceed 1280, 4000/4 = 1000 fits, so sample
        // is 4 and the decode is about 1000 by 750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        // A file that BitmapFactory cannot decode gives null here, and the method turns that into
        // an IOException.
        if (bitmap == null) {
            throw new IOException("not an image: " + src);
        }
        File file = new File(dest);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }
}
