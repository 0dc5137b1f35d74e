/*
 * Draws a view tree into a bitmap in software and saves it as a PNG. A root with no size is laid
 * out first, so the bitmap is never zero-sized.
 */
package com.my.jingtanyun;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Software-renders a window (needs @GraphicsMode(NATIVE)) and writes a PNG. */
public final class Screenshots {
    private Screenshots() {}

    public static void render(View root, File png) throws IOException {
        root.jumpDrawablesToCurrentState();
        if (root.getWidth() == 0) { // not laid out yet
            // The width is fixed at 480 px and the height may grow up to 800 px.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[app] wrote " + png + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }
}
