/*
 * Decodes bitmaps from raw resources or files at reduced sizes, and builds a rounded-corner
 * thumbnail. decodeSampledResource reads a resource twice: a bounds-only pass fills in the
 * original size, calculateInSampleSize turns that size and a target width into an integer divisor,
 * and a second pass decodes at that divisor in RGB_565. The other two resource decoders use a
 * fixed or caller-given divisor in a single pass. Each resource stream is closed through close
 * right after its decode.
 */
package com.eltezo.libsmarthome.datainfo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	/** Closes a resource stream once it is decoded; a failed close is only logged. */
	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**根据图片本身的大小来计算图片的压缩比
	 * @param options
	 * @param reqWidth
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth) {
		// 图片原始宽高
        final int width = options.outWidth;
        final int height = options.outHeight;

        // The same reqWidth bounds both dimensions, and the larger integer ratio wins; for a
        // 1000x600 image and reqWidth 300 this is max(3, 2) = 3. A reqWidth of 0 would throw
        // ArithmeticException here, which is why decodeSampledResource raises it to at least 1.
        int inSampleSize = Math.max(width/reqWidth, height/reqWidth);
        
        // Zero means both sides are already under reqWidth, so the image is decoded at full size.
        if (inSampleSize == 0) {
            inSampleSize = 1;
        }else {
        	//为了防止缩放后的图片比请求的更小
            if (inSampleSize > 1) {
                // Each side may step the divisor down by one when dividing would leave that side
                // under reqWidth.
                if (width > reqWidth && (width / (inSampleSize)) < reqWidth) {
                    --inSampleSize;
                }
            }
            if (inSampleSize > 1) {
                // Continuing the example, 1000 / 3 = 333 passes the width check, but 600 / 3 = 200
                // < 300 drops the divisor to 2, giving a 500x300 result.
                if ((height > reqWidth) && (height / (inSampleSize)) < reqWidth) {
                    --inSampleSize;
                }
            }
        }
        return inSampleSize;
    }

	public static Bitmap decodeSampledResource(Resources resources, int resourceId,
			int reqWidth) {
		// To avoid requested width equals to zero
		int newReqWidth = reqWidth;
		// Negative widths are raised to 1 as well.
		if(newReqWidth < 1)
			newReqWidth = 1;
		// ------ Pre decode the Bitmap ------
		InputStream in = resources.openRawResource(resourceId);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and returns
		// no bitmap, but it still consumes the stream, so the resource is reopened for the real
		// decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		close(in);

		// ------ Real decode the Bitmap ------
		options.inSampleSize = calculateInSampleSize(options, newReqWidth);
		// Must be cleared, or the second pass would again return only bounds and no bitmap.
		options.inJustDecodeBounds = false;
        options.inDither = false;
        //和Config相关的,可以设置ALPHA_8、RGB_565、ARGB_4444、ARGB_8888
        options.inPreferredConfig = Bitmap.Config.RGB_565;
		in = resources.openRawResource(resourceId);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		close(in);
		return bitmap;
	}
	
	/**
	 * Single-pass decode that uses the caller's value directly as the sample size (raised to 1 if
	 * below 1), so 4 yields about a quarter of each side, in RGB_565.
	 */
	public static Bitmap decodeResourceLowMemory(Resources resources, int resourceId,int xSampleSize) {
		InputStream in;
		Bitmap bitmap = null;
		int newReqWidth = xSampleSize;
		if(newReqWidth < 1)
			newReqWidth = 1;
		in = resources.openRawResource(resourceId);
		final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;  
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = newReqWidth;
        bitmap = BitmapFactory.decodeStream(in, null, options);
        close(in);
        return bitmap;
	}
	
	/**
	 * Unlike the static decoders this needs an instance; it always samples by 4 and keeps alpha
	 * with ARGB_8888.
	 */
	public Bitmap decodeResourceArgb(Resources resources, int resourceId) {
		Bitmap bitmap = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;  
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize =4;
        InputStream in = resources.openRawResource(resourceId);
        bitmap = BitmapFactory.decodeStream(in, null, options);
        close(in);
        
		return bitmap;
	}

	/**
	 * Decodes the file at half size, center-crops and scales it to 400x400 with
	 * ThumbnailUtils.extractThumbnail, then masks it to a rounded rectangle with 80-pixel corner
	 * radii. The caller owns the returned bitmap; the intermediate thumbnail is recycled.
	 */
	public Bitmap decodeRoundedThumbnail(String filename) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, bounds);
		bounds.outWidth = 200;
		bounds.outHeight = 200;
		
		bounds.inJustDecodeBounds = false;
		bounds.inPreferredConfig = Bitmap.Config.ARGB_8888;  
        bounds.inPurgeable = true;
        bounds.inInputShareable = true;
        bounds.inSampleSize =2;
		Bitmap bm = BitmapFactory.decodeFile(filename, bounds);
		bm = ThumbnailUtils.extractThumbnail(bm, 400, 400);
        final int width = bm.getWidth();
        final int height = bm.getHeight();
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF r = new RectF(0, 0, width, height);
        canvas.drawRoundRect(r, 80 , 80, paint);
        // Order matters: the white rounded shape is drawn first, and SRC_IN then keeps bitmap
        // pixels only where that shape has alpha, so the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bm, 0, 0, paint);
        bm.recycle();
        return output;
	}
}
