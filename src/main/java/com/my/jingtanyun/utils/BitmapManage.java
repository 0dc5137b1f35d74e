/*
 * Downscales a photo by a power-of-two sample size and saves it as JPEG beside the original.
 */
package com.my.jingtanyun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片压缩
 */
public class BitmapManage {

    private static final int MAX_SIDE = 1280;

    /**
     * 按比例缩小并以 JPEG 写到原图旁边 (xxx_c.jpg), 返回新路径; 读不出图片或写失败时返回原路径
     */
    public static String getCompressedImgPath(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles until the longer side fits: 4000×3000 stops at sampleSize 4, since 4000/4 = 1000
        // ≤ 1280.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return path;
        // Replaces the last extension, or appends when there is none: /a/b/img.png becomes
        // /a/b/img_c.jpg. Dots in directory names are not matched.
        File out = new File(path.replaceFirst("(\\.[^./]*)?$", "_c.jpg"));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // Quality 80 of 100. The finally block recycles the bitmap whether the write succeeds
            // or fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (IOException e) {
            LogUtil.e("BitmapManage", "compress failed: " + e.getMessage());
            return path;
        } finally {
            bitmap.recycle();
        }
        return out.getPath();
    }
}
