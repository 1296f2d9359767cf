/*
 * Runs on the loader's thread pool to fetch one url's bitmap, cache it and post its delivery to
 * the handler's thread; a failure is rethrown unchecked before anything is cached or posted.
 */
package com.eltezo.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

class ImageLoadTask implements Runnable {
	private final String url;
	private final ImageLoadCallback callback;
	private final ImageView imageView;
	private final String tag;
	final ImageLoader loader;

	ImageLoadTask(ImageLoader loader, String url, ImageLoadCallback callback,ImageView imageView,String tag) {
		
		this.loader=loader;
		this.url = url;
		this.callback = callback;
		this.imageView = imageView;
		this.tag=tag;
	}

	@Override
	public void run() {
		try {
			Bitmap bmImg = loader.downloadBitmap(url);
			// Cached before posting, so a lookup made from the callback already finds it; the soft
			// reference lets memory pressure reclaim it.
			loader.bitmapCache.put(url, new SoftReference(bmImg));
			loader.handler.post(new BitmapDisplayTask(this,callback, bmImg,imageView, url,tag));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
