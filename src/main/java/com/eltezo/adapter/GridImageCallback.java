/*
 * Callback that receives an asynchronously loaded bitmap and puts it on the grid cell whose icon
 * is still tagged with the request's key.
 */
package com.eltezo.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.eltezo.ui.ImageLoadCallback;

class GridImageCallback implements ImageLoadCallback {
	
	final GridAdapter gridAdapter;
	GridImageCallback(GridAdapter gridAdapter){
		super();
		this.gridAdapter=gridAdapter;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, ImageView iv, String path,
			String key) {
	    // The lookup uses the tag rather than iv, so a cell already recycled for another key is
	    // not given this image.
	    ImageView imageView=(ImageView)gridAdapter.gridView.findViewWithTag(key);
	    if (null!=imageView)
	    {
	    		imageView.setImageBitmap(bitmap);
	    }

	}
}
