/*
 * Stand-in for the camera maker's P2P SDK (com.tutk.IOTC, which can't be had): the view that
 * shows a camera's video. No video is made here, so it shows a plain black frame.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class Monitor extends View {

	public Monitor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void attachCamera(Camera camera, int avChannel) {
		// Unlike the SDK's Monitor, this never registers with the camera, so no frames reach it.
		invalidate();
	}

	public void deattachCamera() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.BLACK);
	}
}
