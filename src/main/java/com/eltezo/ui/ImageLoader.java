package com.eltezo.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.eltezo.libsmarthome.datainfo.BitmapUtils;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes on five pool threads and caches per URL behind soft references, so the garbage collector
 * may clear cached bitmaps.
 */
public class ImageLoader {
	/**
	 * Bound to the Looper of the thread that constructs the loader. Callbacks run on that thread.
	 */
	final Handler handler = new Handler();
	// Written by the pool threads and read on the handler's thread.
	public Map bitmapCache = Collections.synchronizedMap(new HashMap());

	private ExecutorService executor = Executors.newFixedThreadPool(5); // thread pool
	
	protected Bitmap downloadBitmap(String url) {
		try {
			BitmapUtils bitmapUtils=new BitmapUtils();
			return bitmapUtils.decodeRoundedThumbnail(url);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * Returns a cached bitmap, or null after queuing a load. Two calls for the same uncached URL
	 * start two loads.
	 */
	public Bitmap loadBitmap(String url, String tag,ImageView imageView, ImageLoadCallback callback) {
		// if the bitmap is in cache, return it directly
		if (bitmapCache.containsKey(url)) 
		{
			SoftReference softReference = (SoftReference) bitmapCache.get(url);
			// A cleared reference keeps its key in the map, and the image is loaded again.
			if (softReference.get() != null) 
			{
				return (Bitmap) softReference.get();
			}
		}

		// if not, then bring one up
		executor.submit(new ImageLoadTask(this,url, callback, imageView,tag));

		// not cached yet: the callback delivers the bitmap once it is loaded
		return null;
	}
}
