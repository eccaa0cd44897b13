/*
 * Reads a whole image stream into memory and measures it with a bounds-only decode. It then
 * decodes again at a power-of-two sample size so the result fits the given bounds. The static
 * maxWidth and maxHeight hold bounds for the caller to set and read back.
 */
package com.mivorio.dev700274.app1034597;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images sampled down to fit the bounds that ImageCache sets from the display.
 */
final class BitmapDecoder {
    // Written and read on ImageCache's loader thread; 0 means no bound yet.
    static int maxWidth;
    static int maxHeight;

    private BitmapDecoder() {
    }

    static boolean hasSize() {
        return maxWidth > 0 && maxHeight > 0;
    }

    static int getWidth() {
        return maxWidth;
    }

    static int getHeight() {
        return maxHeight;
    }

    /**
     * Decodes the stream with the smallest power-of-two sample size that fits the image inside the
     * bounds; bounds that are not positive leave it whole.
     */
    static Bitmap decode(final InputStream inputStream, final int width, final int height)
            throws IOException {
        // The stream is copied to a byte array because it is decoded twice, and an InputStream can
        // be read only once.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, length);
        }
        byte[] data = bytes.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap; it only fills outWidth and
        // outHeight for the loop below.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int sampleSize = 1;
        if (width > 0 && height > 0) {
            // For example, 4000x3000 in bounds of 1000x1000 gives 4, decoding 1000x750.
            while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
                sampleSize *= 2;
            }
        }

        // Fresh options turn inJustDecodeBounds back off, so the second decode yields pixels at
        // the chosen sample size.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
