/*
 * Static image helpers: compressImage chains EXIF reading, subsampled decoding, rotation and a
 * final resize into a JPEG file, freeing its bitmaps through recycle. Also a random 24-character
 * id generator and a copy of a raw resource to a file.
 */
package com.lanletia.xiutv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class PhotoUtils {
    /**
     * Reads the EXIF rotation first, then writes a JPEG at quality 80 with its long side at most
     * 500 px. Returns outPath, or null when that file cannot be opened for writing.
     */
    public static String compressImage(String srcPath, String outPath) {
        int rate = getImageRotate(srcPath);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);
        int scale = 1;
        if(opts.outWidth>500 || opts.outHeight>500) {
            // Example: 4000x3000 gives max(8, 6) = 8, decoding at 500x375. The decoder rounds
            // inSampleSize down to a power of two, so 3000x2000 (factor 6) decodes at 750x500 and
            // still needs the resize below.
            scale = (int) Math.max(Math.ceil(opts.outWidth * 1.0 /500), Math.ceil(opts.outHeight * 1.0 /500));
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scale;

        Bitmap grzImg = BitmapFactory.decodeFile(srcPath, opts);
        // Rotation happens before sizing, so the long-side test uses the upright dimensions; after
        // a non-zero rotation grzImg has already been recycled by rotateBitmapDegree.
        Bitmap out = rotateBitmapDegree(grzImg, rate);
        int nWidth = out.getWidth();
        int nHeight = out.getHeight();
        int wid;
        int hig;
        if (nWidth > 500 || nHeight > 500) {
            if(nWidth>nHeight){
                wid = 500;
                // Keeps the aspect ratio with the long side at 500: 750x500 becomes 500x333, the
                // cast truncating.
                hig = (int) (500 * nHeight * 1.0 / nWidth);
            }else{
                hig = 500;
                wid = (int) (500 * nWidth * 1.0 / nHeight);
            }
        } else {
            wid = nWidth;
            hig = nHeight;
        }
        Bitmap result = Bitmap.createScaledBitmap(out, wid, hig, false);
        FileOutputStream b = null;
        try {
            b = new FileOutputStream(outPath);
            result.compress(Bitmap.CompressFormat.JPEG, 80, b);
        } catch (FileNotFoundException e) {
            // The file cannot be opened, so there is no compressed copy to hand back.
            outPath = null;
        } finally {
            try {
                b.close();
            } catch (Exception ex) {
            }
        }
        // When no rotation was needed, out is the decoded bitmap itself, so this frees it too.
        recycle(result);
        recycle(out);
        return outPath;
    }

    public static void recycle(Bitmap bm) {
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
        System.gc();
    }

    public static int getImageRotate(String path) {
        int rotate = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees; mirrored or missing orientations and
            // unreadable files give 0.
            switch (result) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * 把图片旋转为正的方向
     */
    public static Bitmap rotateBitmapDegree(Bitmap bm, int degree) {
        if (degree != 0) {
            Matrix m = new Matrix();
            m.setRotate(degree);
            Bitmap out = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight(), m, true);
            // The input is recycled once the rotated copy exists, so callers must use only the
            // returned bitmap; with degree 0 the same object comes back.
            bm.recycle();
            return out;
        } else {
            return bm;
        }
    }

    public static String uuid() {
        StringBuilder sb = new StringBuilder();
        // Ranges are half-open: 0x30..0x3A adds 10 characters, 0x41..0x5A 25 and 0x61..0x7B 26, a
        // pool of 61.
        appendChar(sb, 0x30, 0x3A);
        appendChar(sb, 0x41, 0x5A);
        appendChar(sb, 0x61, 0x7B);
        String s = sb.toString();
        sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 24; i++) {
            // Each of the 24 positions is drawn independently, so repeats are possible.
            sb.append(s.charAt(random.nextInt(s.length())));
        }
        return sb.toString();
    }

    public static void appendChar(StringBuilder sb, int s, int e) {
        for (int i = s; i < e; i++)
            sb.append((char) i);
    }

    public static void saveResDrawable2Path(Context context, Integer resId, String path, String imageName) {
        try {
            // imageName is appended directly, so path must end with a separator. Every failure is
            // printed and swallowed; both streams are closed either way.
            String temppath = path + imageName;
            File tempFile = new File(path);
            // mkdirs creates any missing parent directories as well.
            if(!tempFile.exists())
                tempFile.mkdirs();
            try (InputStream is = context.getResources().openRawResource(resId);
                 FileOutputStream os = new FileOutputStream(temppath)) {
                byte[] buffer = new byte[8192];
                int count = 0;
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                while ((count = is.read(buffer)) > 0) {
                    os.write(buffer, 0, count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
