/*
 * Sets a bitmap that ImageLoader finished loading onto the view in SceneAdapter's grid that
 * carries that tag, and drops it when no view has the tag any more.
 */
package com.eltezo.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.eltezo.ui.ImageLoadCallback;

class SceneImageCallback implements ImageLoadCallback{
    final SceneAdapter adapter;
    
    SceneImageCallback(SceneAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onImageLoaded(Bitmap bitmap, ImageView imageView, String imageUrl, String taskTag) {
		
		ImageView view =(ImageView) adapter.grid.findViewWithTag(taskTag);
		if(view!=null){
			view.setImageBitmap(bitmap);
		}
	}
}
