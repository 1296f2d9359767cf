/*
 * Declares the callback that receives a loaded bitmap with its view, url and tag.
 */
package com.eltezo.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadCallback  {
	public void onImageLoaded(Bitmap bitmap,ImageView imageView,String url,String tag);
}
