/*
 * Replacement for the QR demo's helper (com.mining.app.zxing, outside code that no registry
 * serves): starts the camera preview and decodes its frames with ZXing, one after another, until
 * one holds a code; that result and its greyscale picture go to the scanner's handleDecode.
 */
package com.mining.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.qr_codescan.MipcaActivityCapture;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;

import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

	private static final int			DECODE	= 1;

	private final MipcaActivityCapture	activity;
	private final MultiFormatReader		reader	= new MultiFormatReader();
	private boolean						running	= true;

	public CaptureActivityHandler(MipcaActivityCapture activity, Vector decodeFormats,
			String characterSet) {
		// The decodeFormats and characterSet arguments are ignored and each frame is decoded here
		// on the main looper; the demo's own handler passes both to a separate decode thread,
		// which does the decoding.
		super(Looper.getMainLooper());
		this.activity = activity;
		CameraManager.get().startPreview();
		activity.drawViewfinder();
		CameraManager.get().requestPreviewFrame(this, DECODE);
	}

	@Override
	public void handleMessage(Message message) {
		if (!running || message.what != DECODE) {
			return;
		}
		byte[] data = (byte[]) message.obj;
		int width = message.arg1;
		int height = message.arg2;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			reader.reset();
		}
		if (result != null) {
			int[] pixels = source.renderThumbnail();
			Bitmap barcode = Bitmap.createBitmap(pixels, source.getThumbnailWidth(),
					source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			activity.handleDecode(result, barcode);
		} else {
			CameraManager.get().requestPreviewFrame(this, DECODE);
		}
	}

	public void quit() {
		running = false;
		CameraManager.get().stopPreview();
		removeMessages(DECODE);
	}
}
