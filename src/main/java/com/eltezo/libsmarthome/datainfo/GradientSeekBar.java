/*
 * SeekBar whose track is an alpha gradient of one color over a checkerboard. setSize must be
 * called first, because it allocates the paint, sets the checkerboard bounds and creates the
 * off-screen bitmap; applyColor then paints into that bitmap and installs it as the progress
 * drawable.
 */
package com.eltezo.libsmarthome.datainfo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.widget.SeekBar;

public class GradientSeekBar extends SeekBar{

    private int width;
    private int height;
    private Paint paint;
    private CheckerboardDrawable checkerboard;
    private Bitmap bitmap;
    private Canvas canvas;
    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
        paint = new Paint();
        checkerboard = new CheckerboardDrawable(5);
        checkerboard.setBounds(0, 0, w, h);
        if (bitmap != null)
            bitmap.recycle();
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }
    
    /**
     * The gradient runs from transparent at the top-left corner to opaque at the bottom-right, so
     * '3366cc' gives #003366cc to #ff3366cc; colorHex must be six hex digits. The same bitmap is
     * repainted on each call, and the new drawable takes over the old progress drawable's bounds.
     */
    public void applyColor(String colorHex)
    {
    	int c1 = Color.parseColor("#ff" + colorHex);
    	int c2 = Color.parseColor("#00" + colorHex);
    	LinearGradient shader2 = new LinearGradient(0, 0, width, height,
                c2, c1, Shader.TileMode.CLAMP);
        paint.setShader(shader2);
        checkerboard.draw(canvas);
        canvas.drawRect(0,0,width,height, paint);
        BitmapDrawable b = new BitmapDrawable(getResources(),bitmap);
        b.setBounds(getProgressDrawable().getBounds());
        setProgressDrawable(b);
    }
    protected GradientSeekBar() {
        super(null);
    }

}
