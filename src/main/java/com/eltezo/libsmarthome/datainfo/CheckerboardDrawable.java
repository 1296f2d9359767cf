/*
 * Paints a checkerboard over the drawable's bounds, walking them row by row in steps of size and
 * trimming the last row and column to fit.
 */
package com.eltezo.libsmarthome.datainfo;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Light grey and white squares of the given size over the bounds, drawn under a colour that fades
 * to transparent so the fading shows.
 */
public class CheckerboardDrawable extends Drawable {
    private final int size;
    private final Paint paint = new Paint();

    public CheckerboardDrawable(int size) {
        this.size = size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        // size must be positive, since both loops advance by it; row and col only choose the
        // colour, so the top-left square is always white.
        for (int y = r.top, row = 0; y < r.bottom; y += size, row++) {
            for (int x = r.left, col = 0; x < r.right; x += size, col++) {
                paint.setColor((row + col) % 2 == 0 ? 0xffffffff : 0xffcccccc);
                // Squares past the right or bottom edge are cut to the bounds: with a width of 25
                // and a size of 10, the columns start at 0, 10 and 20, and the last spans 20 to
                // 25.
                canvas.drawRect(x, y, Math.min(x + size, r.right), Math.min(y + size, r.bottom), paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
