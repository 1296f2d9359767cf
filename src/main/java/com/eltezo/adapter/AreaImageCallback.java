/*
 * Receives bitmaps that ImageLoader finishes after getView returned. Each goes to whatever
 * ImageView in the adapter's grid now carries the request tag.
 */
package com.eltezo.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.eltezo.ui.ImageLoadCallback;

class AreaImageCallback implements ImageLoadCallback {
    final AreaAdapter adapter;

    AreaImageCallback(AreaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, ImageView imageView, String path,
                              String tag) {
        // The imageView argument is ignored: looking up by tag skips cells recycled since the
        // request.
        ImageView tempImagView = (ImageView) adapter.gridView
                .findViewWithTag(tag);
        if (tempImagView != null) {
            tempImagView.setImageBitmap(bitmap);
        }
    }

}
