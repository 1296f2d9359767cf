/*
 * GridView that lays out all of its rows at full content height instead of scrolling.
 */
package com.eltezo.libsmarthome.datainfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DeviceGridView extends GridView{

	public DeviceGridView(Context context) {
        super(context);
    }
    public DeviceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DeviceGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Swapping the height spec for AT_MOST with a huge size lets every row be measured; the
        // right shift keeps the size within the 30 bits a MeasureSpec holds beside its mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
