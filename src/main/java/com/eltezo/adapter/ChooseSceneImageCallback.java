/*
 * Sets a loaded bitmap on whichever icon view in the adapter's grid now carries the given tag, and
 * does nothing when no view has it, as after the tile was rebound.
 */
package com.eltezo.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.eltezo.ui.ImageLoadCallback;

class ChooseSceneImageCallback implements ImageLoadCallback{
    final ChooseSceneAdapter adapter;
    
    ChooseSceneImageCallback(ChooseSceneAdapter adapter) {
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
