/*
 * Converts between Bitmaps, JPEG bytes, streams, files and base64 data URLs, and resizes or
 * rotates bitmaps. The byte-array and file decoders first read only the image bounds. They then
 * pick a power-of-two inSampleSize through getDecodeBitmapSampleSize, so the decoder downsamples
 * instead of loading full resolution. scaleBitmap and rotateAndMirror recycle their input when
 * they produce a new bitmap, so callers must keep only the returned reference. Most methods return
 * null or the unchanged input instead of throwing when decoding or allocation fails.
 */
package com.lormetro.reader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Encodes as JPEG at quality 100, so any alpha channel is dropped; an OutOfMemoryError while
     * compressing yields null.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap){
        try{
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,outputStream);
            return outputStream.toByteArray();
        }catch(OutOfMemoryError error){
            return null;
        }
    }

    public static Bitmap bytesToBitmap(byte[] byteArray){
        if ((byteArray == null) || (byteArray.length == 0)){
            return null;
        }
        try{
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }catch(OutOfMemoryError error){
            return null;
        }
    }

    /**
     * Shrinks to fit within maxWidth by maxHeight, keeping the aspect ratio, and never enlarges
     * because each axis factor is capped at 1.0; a non-positive limit leaves that axis
     * unconstrained. Example: 800x600 with limits 400x400 gives scaleX 0.5, scaleY about 0.667,
     * scale 0.5, result 400x300.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight,
                                     boolean recycleOld){
        if ((bitmap == null) || (bitmap.isRecycled())) {
            return null;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float scaleX = maxWidth > 0 ? maxWidth / width : 1.0f;
        scaleX = Math.min(scaleX, 1.0f);
        float scaleY = maxHeight > 0 ? maxHeight / height : 1.0f;
        scaleY = Math.min(scaleY, 1.0f);
        float scale = Math.min(scaleX, scaleY);
        int w = Math.round(scale * width);
        int h = Math.round(scale * height);
        try {
            Bitmap scaledBitmap;

            scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);

            // The identity check matters because createScaledBitmap can hand back the source
            // object when the size is unchanged, and recycling it would invalidate the returned
            // bitmap.
            if ((recycleOld) && (scaledBitmap != bitmap) && (!bitmap.isRecycled())) {
                bitmap.recycle();
            }
            return scaledBitmap;
        } catch (Throwable e) {

        }
        // Any failure while scaling falls through to here and returns the original bitmap, not
        // recycled.
        return bitmap;
    }

    /**
     * Decodes at full resolution. Closing the BufferedInputStream in finally also closes the
     * caller's stream, and any Throwable, including OutOfMemoryError, gives null.
     */
    public static Bitmap decodeBitmap(InputStream inputStream) {
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            return BitmapFactory.decodeStream(bufferedInputStream);
        } catch (Throwable e) {
            return null;
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {

                }
            }

        }

    }

    public static Bitmap decodeBitmap(byte[] bytes, int maxWidth, int maxHeight) {
        if ((bytes == null) || (bytes.length == 0)) {
            return null;
        }
        boolean scaleByMax = false;
        // Downsampling applies only when both limits are positive; otherwise the whole image is
        // decoded at full size.
        if ((maxWidth > 0) && (maxHeight > 0)) {
            scaleByMax = true;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (scaleByMax) {
            // With inJustDecodeBounds the decoder fills only outWidth and outHeight without
            // allocating pixels; the flag must be cleared before the real decode, or no bitmap
            // would come back.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            int w = opts.outWidth;
            int h = opts.outHeight;
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = getDecodeBitmapSampleSize(w, h,
                    maxWidth, maxHeight);
            if (opts.inSampleSize <= 0) {
                opts.inSampleSize = 1;
            }
        }
        try {
            if (scaleByMax) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                        opts);
            }

            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable e) {

        }
        return null;
    }


    public static Bitmap decodeBitmap(String filePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int w = opts.outWidth;
        int h = opts.outHeight;
        // A non-positive size from the bounds pass means the file could not be read as an image,
        // so no second decode is attempted.
        if ((w <= 0) || (h <= 0)) {
            return null;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = getDecodeBitmapSampleSize(w, h,
                maxWidth, maxHeight);

        if (opts.inSampleSize <= 0) {
            opts.inSampleSize = 1;
        }
        try {
            return BitmapFactory.decodeFile(filePath, opts);
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
        }
        return null;
    }


    /**
     * Returns 1 when any argument is non-positive or when either photo side already fits its
     * limit. Example: 4000x3000 with limits 1000x700: sample 2 gives 2000x1500, 4 gives 1000x750,
     * and 8 gives 500x375, whose width is below 1000, so 4 is returned.
     */
    public static int getDecodeBitmapSampleSize(int photoWidth,
                                                int photoHeight, int maxWidth, int maxHeight) {
        if ((photoWidth <= 0) || (photoHeight <= 0) || (maxWidth <= 0)
                || (maxHeight <= 0)) {
            return 1;
        }
        if ((photoWidth <= maxWidth) || (photoHeight <= maxHeight)) {
            return 1;
        }
        int result = 1;
        int sampleSize = 1;
        // Largest power of two that keeps both sides at or above the target
        while (sampleSize > 0) {
            int newWidth = photoWidth / sampleSize;
            int newHeight = photoHeight / sampleSize;
            if ((newWidth < maxWidth) || (newHeight < maxHeight)) {
                break;
            }
            result = sampleSize;
            sampleSize <<= 1;
        }
        return result;
    }


    /**
     * Example: 4000x3000 with maxSize 2,000,000: sample 1 gives 12,000,000 pixels, 2 gives
     * 3,000,000 and 4 gives 750,000, so 4 is returned.
     */
    public static int getDecodeBitmapSampleSize(int photoWidth,
                                                int photoHeight, int maxSize) {
        if ((photoWidth <= 0) || (photoHeight <= 0) || (maxSize <= 0)) {
            return 1;
        }

        int sampleSize = 1;
        int result = 1;
        // Smallest power of two whose pixel count fits in maxSize
        while (sampleSize > 0) {
            int newWidth = photoWidth / sampleSize;
            int newHeight = photoHeight / sampleSize;
            int size = newWidth * newHeight;
            // The size > 0 test skips products that overflow int into a negative value or that
            // collapse to zero; if no sample fits before the shift turns sampleSize negative,
            // result stays 1.
            if ((size > 0) && (size <= maxSize)) {
                result = sampleSize;
                break;
            }
            sampleSize <<= 1;
        }
        return result;
    }

    /**
     * Tolerates null; after recycling the pixels are freed, so the bitmap must not be drawn again.
     */
    public static void recycle(Bitmap bitmap) {
        if (null != bitmap) {
            bitmap.recycle();
        }
    }

    /**
     * Degree values that rotateAndMirror compares the normalized rotation against.
     */
    public static final int ORIENTATION_0 = 0;
    public static final int ORIENTATION_45 = 45;
    public static final int ORIENTATION_90 = 90;
    public static final int ORIENTATION_180 = 180;
    public static final int ORIENTATION_270 = 270;
    public static final int ORIENTATION_360 = 360;

    public static Bitmap rotate(Bitmap b, int degrees) {
        return rotateAndMirror(b, degrees, false);
    }

    /**
     * Returns b unchanged when it is null or when there is neither rotation nor mirroring. On
     * success the input is recycled and the transformed copy is returned; on OutOfMemoryError the
     * input comes back untouched.
     */
    public static Bitmap rotateAndMirror(Bitmap b, int degrees, boolean mirror) {
        if ((degrees != 0 || mirror) && b != null) {
            Matrix m = new Matrix();
            // Mirror first.
            if (mirror) {
                m.postScale(-1, 1);
                // Normalizes negative angles, so -90 becomes 270; an angle that is not a multiple
                // of 90 then throws, but only on the mirror path.
                degrees = (degrees + 360) % 360;
                if (degrees == ORIENTATION_0 || degrees == ORIENTATION_180) {
                    // Scaling x by -1 moves the image into negative x, and the translate by the
                    // width, or by the height for quarter turns, shifts it back.
                    m.postTranslate(b.getWidth(), 0);
                } else if (degrees == ORIENTATION_90 || degrees == ORIENTATION_270) {
                    m.postTranslate(b.getHeight(), 0);
                } else {
                    throw new IllegalArgumentException("Invalid degrees: " + degrees);
                }
            }
            if (degrees != 0) {

                // Rotates about the bitmap centre; createBitmap sizes its output to the
                // transformed bounds, so 90 or 270 degrees swaps width and height.
                m.postRotate(degrees,
                        (float) b.getWidth() / 2, (float) b.getHeight() / 2);
            }
            try {

                Bitmap b2 = Bitmap.createBitmap(
                        b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                if (b != b2) {
                    b.recycle();
                    b = b2;
                }
            } catch (OutOfMemoryError ex) {

            }
        }
        return b;
    }
    public static byte[] base64ImageDataUrlToBytes(String imageUrl) {
        // Accepts only strings starting with "data:" and decodes everything after the first comma,
        // so the media type is ignored; malformed base64 makes Base64.decode throw
        // IllegalArgumentException to the caller.
        if (TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("data:")) return null;
        int index = imageUrl.indexOf(",");
        if (index == -1) return null;
        return Base64.decode(imageUrl.substring(index + 1), Base64.DEFAULT);
    }


}
