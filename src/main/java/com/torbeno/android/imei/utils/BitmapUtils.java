/*
 * Makes pictures smaller: it decodes files at a power-of-two sample size, reads their bounds
 * without pixels, and re-encodes bitmaps until the bytes fit a limit. Both compressImage methods
 * end in the private compress loop; the file variant first samples the file down with getImageInfo
 * and getBitmap, then writes the fitted bytes to a new file in the app's image folder.
 */
package com.torbeno.android.imei.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.torbeno.android.agnetty.utils.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: scaling loaded images to the screen, reading picture files and shrinking them to
 * a size limit.
 */
public class BitmapUtils {

    /**
     * Scales by the two factors, e.g. 0.5f and 0.5f halve both sides. The source is left as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // Covers the whole source, so the result is width times scaleX by height times scaleY,
        // e.g. 800x600 at 0.5 gives 400x300.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes a picture file, keeping one pixel in sampleSize on each side (1 = full size). Null
     * when the file is missing or not a picture.
     */
    public static Bitmap getBitmap(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory rounds the sample size down to a power of two, so 3 acts as 2.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns {width, height, file length in bytes} of a picture file without decoding its pixels.
     */
    public static int[] getImageInfo(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled and no bitmap is returned; for an unreadable file
        // they are -1, and a missing file has length 0.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[] { options.outWidth, options.outHeight, (int) new File(path).length() };
    }

    /**
     * Re-encodes a bitmap until it takes at most maxSize KB and returns the decoded result (used
     * for share images).
     */
    public static Bitmap compressImage(Bitmap image, Bitmap.CompressFormat format, int maxSize) {
        // maxSize is in KB and widened to long before the multiply, e.g. 32 gives 32768 bytes.
        byte[] data = compress(image, format, maxSize * 1024L);
        // The fitted bytes are decoded again, so the result is a new bitmap at whatever size
        // compress ended at.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Writes a copy of the picture at srcPath that takes at most maxBytes into a new file of the
     * app's image folder and returns its path (null when the picture can't be read or written).
     * The caller owns the new file.
     */
    public static String compressImage(Activity activity, String srcPath, Bitmap.CompressFormat format, int maxBytes) {
        // Large photos are decoded at a reduced size first; the longest side stays at 1280 pixels
        // or more, which is plenty for the crop screen.
        int[] infos = getImageInfo(srcPath);
        int sampleSize = 1;
        // Doubles the sample while halving again still leaves the long side at 1280 or more: a
        // 5000 px side gives 2500 at 2, then 1250 at 4 fails, so the sample is 2; a 2000 px side
        // stays at 1. For an unreadable file the width is -1 and the loop doesn't run.
        while (Math.max(infos[0], infos[1]) / (sampleSize * 2) >= 1280) {
            sampleSize *= 2;
        }
        Bitmap bitmap = getBitmap(srcPath, sampleSize);
        if (bitmap == null) {
            return null;
        }

        // Every format other than JPEG or PNG gets .webp.
        String suffix = format == Bitmap.CompressFormat.JPEG ? ".jpg" : format == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
        // The millisecond timestamp gives each call a new name; a null path ends the method with
        // null.
        String destPath = StorageUtil.createFilePath(activity, "compress_" + System.currentTimeMillis() + suffix);
        if (destPath == null) {
            return null;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destPath);
            // maxBytes is in bytes here, unlike the KB of the bitmap variant.
            out.write(compress(bitmap, format, maxBytes));
            return destPath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Lowers the quality in steps of 10 down to 10, then (and always for PNG, which ignores the
     * quality) shrinks the picture by a fifth per step until the encoded bytes fit.
     */
    private static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, long maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Starts at full quality; each later pass lowers either the quality or the size, never
        // both.
        int quality = 100;
        bitmap.compress(format, quality, out);
        // Stops once the bytes fit or the picture is down to 1x1, so even a limit that 1 px can't
        // meet ends, returning the last encoding although it is too large.
        while (out.size() > maxBytes && (bitmap.getWidth() > 1 || bitmap.getHeight() > 1)) {
            // For JPEG and WebP the nine quality steps from 100 to 10 come first; only then does
            // the size shrink, still encoded at quality 10.
            if (format != Bitmap.CompressFormat.PNG && quality > 10) {
                quality -= 10;
            } else {
                // Each step keeps 4/5 of each side by integer division, never below 1: 1000x750
                // becomes 800x600, then 640x480. The scaled copies replace only the local
                // variable; the caller's bitmap is unchanged.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 4 / 5),
                        Math.max(1, bitmap.getHeight() * 4 / 5), true);
            }
            // Reset so each pass's size is measured on its own encoding.
            out.reset();
            bitmap.compress(format, quality, out);
        }
        return out.toByteArray();
    }
}
