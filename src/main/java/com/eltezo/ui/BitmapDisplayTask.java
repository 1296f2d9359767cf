/*
 * Carries a loaded bitmap with its target view, url and tag from a pool thread to the handler's
 * thread, where run passes them unchanged to the callback.
 */
package com.eltezo.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapDisplayTask implements Runnable {
	private final String url;
	private final ImageLoadCallback callback;
	private final Bitmap bitmap;
	private final ImageView imageView;
	private final String tag;
	final ImageLoadTask task;
	
	BitmapDisplayTask(ImageLoadTask task,ImageLoadCallback callback,Bitmap bitmap,ImageView imageView, String url,String tag) {
		this.task=task;
		this.callback = callback;
		this.bitmap = bitmap;
		this.imageView = imageView;
		this.url = url;
		this.tag=tag;
	}
	@Override
	public void run() {
		callback.onImageLoaded(bitmap,imageView, url,tag);
	}
}
