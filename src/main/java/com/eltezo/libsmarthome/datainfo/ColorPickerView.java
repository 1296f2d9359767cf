/*
 * Custom view that stacks three bands vertically: a gradient bar on top, a scaled picker image
 * below it and a brightness bar at the bottom, with a ring cursor at the last touch point.
 * loadBitmapResource must run before the first draw, because it builds the picker bitmap, the band
 * rectangles, the checkerboard and the off-screen bar bitmap that onDraw uses. A press or drag
 * picks a mode from the band it hits and samples the pixel under the finger into colorHex. On
 * release the listener receives the on state, color, hue/saturation and color temperature.
 */
package com.eltezo.libsmarthome.datainfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    private Canvas bitmapCanvas;

    private Point touchPoint;
    private ColorChangeListener listener;

    /**
     * Six hex digits with no '#' or alpha; drawBrightnessBar and the release handler parse it, so
     * any value set here must keep that form.
     */
    private String colorHex = "ffffff";
    /* 色温 */
    private int colorTemperature;
    private Paint bitmapPaint = new Paint();
    /**
     * Which band the last press or drag hit: LIGHT for the top bar, TEMPER for the picker image,
     * COLOR for anywhere else; it selects which bitmap onTouchEvent samples.
     */
    private int touchMode = 1;
    private final static int LIGHT = 1;
    private final static int TEMPER = 2;
    private final static int COLOR = 3;

    private Paint strokePaint = new Paint();

    private Bitmap barBitmap;
    private Rect hueRect, brightnessRect, pickerRect;
    private CheckerboardDrawable checkerboard;
    private Paint brightnessPaint = new Paint();
    private Paint huePaint = new Paint();
    private Bitmap pickerBitmap;
    private int width;

    /* 指针位置记录 */
    private int touchX = 10;
    private int touchY = 10;

    /**
     * The cursor is drawn last so it sits above whichever band it lies in.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHueBar(canvas);
        drawPickerBitmap(canvas);
        drawBrightnessBar(canvas);
        drawCursor(canvas);


    }

    /**
     * 画布
     *
     * @param context
     * @param attrs
     */
    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Outline-only paint shared by both cursor rings; drawCursor switches its color per ring.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setAntiAlias(true);

    }

    /**
     * 按比例绘制高宽，仅显示图片
     *
     * @param canvas
     */
    private void drawPickerBitmap(Canvas canvas) {
            // Drawn unscaled at pickerRect's corner; pickerRect is sized from the bitmap built in
            // loadBitmapResource, and setBitmap does not update it.
            canvas.drawBitmap(pickerBitmap, pickerRect.left, pickerRect.top, bitmapPaint);

    }

    /**
     * 触摸事件逻辑
     *
     * @param event
     * @return
     */
    private boolean handleTouch(MotionEvent event) {
        boolean drawn = false;
        if (touchPoint != null) {
            if (pickerRect.contains(touchPoint.x, touchPoint.y)) {

                touchX = touchPoint.x;
                if (touchX < 0) {
                    touchX = 0;
                }
                if (touchY < 0) {
                    touchY = 0;
                }
                if ((touchX) >= pickerBitmap.getWidth()) {
                    touchX = pickerBitmap.getWidth() - 1;
                }
                if ((touchY) >= pickerBitmap.getHeight()) {
                    touchY = pickerBitmap.getHeight() - 1;
                }

                touchY = touchPoint.y;
                touchMode = TEMPER;
                drawn = true;
            } else if (hueRect.contains(touchPoint.x, touchPoint.y)) {
                touchX = touchPoint.x;
                touchY = touchPoint.y;
                touchMode = LIGHT;
                drawn = true;
            } else {
                // A touch on the brightness bar or outside every band leaves the cursor where it
                // was and returns false, so nothing is sampled.
                touchMode = COLOR;
            }

        }

        return drawn;
    }

    /**
     * 绘制指针
     *
     * @param canvas
     */
    private void drawCursor(Canvas canvas) {
        // Two contrasting rings, black at radius 8 with a center dot and light grey at radius 10.
        strokePaint.setColor(0xff000000);
        canvas.drawCircle(touchX, touchY, 8, strokePaint);
        canvas.drawPoint(touchX, touchY, strokePaint);
        strokePaint.setColor(0xffdddddd);
        canvas.drawCircle(touchX, touchY, 10, strokePaint);
    }

    /**
     * 绘制下面的滑动条
     *
     * @param canvas
     */
    private void drawBrightnessBar(Canvas canvas) {
        // The checkerboard goes down first so it shows through the transparent end of the
        // gradient, which runs along the rect's diagonal from transparent to opaque colorHex, e.g.
        // 'ff8800' gives #00ff8800 to #ffff8800.
        checkerboard.draw(canvas);
        int c1 = Color.parseColor("#00" + colorHex);
        int c2 = Color.parseColor("#ff" + colorHex);

        LinearGradient shader2 = new LinearGradient(brightnessRect.left,
                brightnessRect.top, brightnessRect.right, brightnessRect.bottom,
                c1, c2, Shader.TileMode.CLAMP);
        brightnessPaint.setShader(shader2);
        canvas.drawRect(brightnessRect, brightnessPaint);
    }

    /**
     * 绘制上面的滑动条
     *
     * @param canvas
     */
    private void drawHueBar(Canvas canvas) {
        // 渐层
        int[] hue = {0xfffcd688, 0xffffffff, 0xffcdeff2};
        // 渐层
        LinearGradient shader1 = new LinearGradient(hueRect.left, hueRect.top, hueRect.right,
                hueRect.bottom, hue, null, Shader.TileMode.CLAMP);
        huePaint.setShader(shader1);
        // The gradient is painted into barBitmap rather than straight onto the view, so
        // onTouchEvent can later read the touched color back with getPixel; the bitmap is then
        // copied to the screen at hueRect's corner.
        bitmapCanvas.drawRect(hueRect, huePaint);

        // 绘制barBitmap
        canvas.drawBitmap(barBitmap, hueRect.left, hueRect.top, huePaint);
    }

    /**
     * Frees both bitmaps without clearing the references, so the view must not draw again until
     * loadBitmapResource supplies new ones.
     */
    public void recycleBitmaps() {
        if (pickerBitmap != null)
            pickerBitmap.recycle();
        if (barBitmap != null)
            barBitmap.recycle();
    }

    public void loadBitmapResource(int width, int resource) {
        this.width = width;
        if (pickerBitmap != null)
            pickerBitmap.recycle();
        if (barBitmap != null)
            barBitmap.recycle();
        Bitmap original = BitmapFactory.decodeResource(getResources(), resource);
        // The scale aims a hair under width so the truncated size stays below it; for width 720
        // and a 1080-pixel-wide image, scaleX = 719.999 / 1080 and the scaled width truncates to
        // 719, with height scaled by the same factor.
        float scaleX = (float) ((this.width - 0.001) / original.getWidth());
        pickerBitmap = Bitmap.createScaledBitmap(original, (int) (original.getWidth() * scaleX),
                (int) (original.getHeight() * scaleX), true).copy(Bitmap.Config.ARGB_8888, true);
        original.recycle();
        // Bands run top to bottom: the bar from 0 to 70 (47 * 1.5 = 70.5 truncated), a 10-pixel
        // gap, the picker from 80, another 10-pixel gap, then a 30-pixel brightness bar; a picker
        // 400 tall spans 80 to 480, and the brightness bar 490 to 520.
        hueRect = new Rect(0, 0, this.width, (int) (47D * 1.5D));
        pickerRect = new Rect(0, (int) ((47D * 1.5) + 10), pickerBitmap.getWidth(), (int) ((47D * 1.5)
                + 10 + pickerBitmap.getHeight()));
        brightnessRect = new Rect(0, (int) ((47D * 1.5) + 10 + pickerBitmap
                .getHeight() + 10), this.width, (int) ((47D * 1.5) + 10
                + pickerBitmap.getHeight() + 10 + 30D));
        checkerboard = new CheckerboardDrawable(5);
        checkerboard.setBounds(brightnessRect);
        // barBitmap is width * (width / 320) wide and 70 * (width / 320) tall, e.g. 1280x140 for
        // width 640, while drawHueBar only fills the hueRect area of it.
        float scaleX2 = (float) ((this.width / 320.0D));
        barBitmap = Bitmap.createBitmap((int) (this.width * scaleX2),
                (int) (scaleX2 * 70.0F), Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(barBitmap);
    }


    public String getCurrentColor() {
        return colorHex;
    }

    public Point getLocation() {
        return new Point(touchX, touchY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean redraw = false;
        // Refreshed before the switch so handleTouch sees this event's coordinates.
        touchPoint = new Point((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If a press misses both bands, returning false means Android stops delivering the
                // rest of that gesture to this view, so no move or release follows.
                redraw = handleTouch(event);

                break;
            case MotionEvent.ACTION_MOVE:

                redraw = handleTouch(event);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:

                if (listener != null) {

                    // touchY here is the last point handleTouch accepted, not the release point; a
                    // value from 1 to 79, the top bar region, reports the light on.
                    if (touchY > 0 && touchY < 70 + 10) {
                        listener.onLightOnChanged(true);
                    } else {
                        listener.onLightOnChanged(false);
                    }
                    listener.onColorChanged(colorHex);
                    float[] hsv = new float[3];
                    // colorHex parses as 0xRRGGBB. Hue 0..360 is scaled to 0..255 and saturation
                    // 0..1 to 0..254; 'ff8800' has hue 32, giving byte 22, and saturation 1 gives
                    // 254, which the byte cast turns into -2.
                    Color.colorToHSV(Integer.parseInt(colorHex, 16), hsv);
                    byte hue = (byte) (hsv[0] / 360 * 255);
                    byte saturation = (byte) (hsv[1] * 254);
                    listener.onHueSaturationChanged(hue, saturation);
                    // Within 5% of either edge snaps to 2700 or 6500; otherwise the value is
                    // linear over the full width, so for a 400-wide picker touchX 200 gives 200 *
                    // 9.5 + 2700 = 4600.
                    if (touchX < (pickerBitmap.getWidth() * 0.05)) {
                        colorTemperature = 2700;
                    } else if (touchX > pickerBitmap.getWidth() - (pickerBitmap.getWidth() * 0.05)) {
                        colorTemperature = 6500;
                    } else {
                        colorTemperature = (int) ((touchX) * (3800D / pickerBitmap.getWidth()) + 2700);
                    }
                    listener.onTemperatureChanged(colorTemperature);
                }

                invalidate();
                break;
        }


        if (redraw) {
            if (touchMode == LIGHT) {
                int colorInt = 0;
                // Samples only inside barBitmap; otherwise colorHex keeps its previous value.
                if (touchX < barBitmap.getWidth() && touchY < barBitmap.getHeight()) {
                    colorInt = barBitmap.getPixel(touchX, touchY);
                    // The hex string is padded to eight digits, and substring(2) drops the alpha
                    // pair so six digits remain.
                    colorHex = String.format("%08x", colorInt).substring(2);
                }

            }

            if (touchMode == TEMPER) {
                int colorInt = 0;
                // The picker starts 80 pixels down (70 + 10, matching pickerRect's top), so that
                // offset turns view y into bitmap y; a touch at y 180 reads bitmap row 100.
                if (touchX < pickerBitmap.getWidth()
                        && (touchY - 70 - 10) < pickerBitmap
                        .getHeight()) {
                    colorInt = pickerBitmap.getPixel(touchX
                            , touchY - 70 - 10);
                    colorHex = String.format("%08x", colorInt).substring(2);
                }


            }
        }
        return redraw;
    }

    /**
     * Takes ownership of the bitmap: the previous picker bitmap is recycled, and this one will be
     * freed by recycleBitmaps or the next load.
     */
    public void setBitmap(Bitmap bitmap) {
        if (pickerBitmap != null)
            pickerBitmap.recycle();
        pickerBitmap = bitmap;
        invalidate();
    }

    /**
     * Expects six hex digits with no '#'; nothing redraws until the next invalidate.
     */
    public void setDefaultColor(String color) {
        colorHex = color;
    }

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

}
