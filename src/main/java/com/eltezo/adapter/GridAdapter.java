/*
 * Grid adapter that shows CustomInfo items as name-and-icon cells. getView reuses recycled cells
 * through a GridViewHolder kept in the view tag. It tags each icon with path plus position and
 * asks ImageLoader for the bitmap. A bitmap that loads later comes back through GridImageCallback,
 * which finds the icon again by that tag in gridView.
 */
package com.eltezo.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltezo.database.CustomInfo;
import com.eltezo.ui.ImageLoader;
import com.dalrotia.smarthome.R;

import java.util.List;

@SuppressWarnings("deprecation")
public class GridAdapter extends BaseAdapter {

	/**
	 * Raw list whose entries are cast to CustomInfo in getView.
	 */
	private List items;  
    private LayoutInflater inflater;  
    private ImageLoader imageLoader;
    
    public int getCount() {  
        return items.size();  
    }  
  
    public Object getItem(int i) {  
        return items.get(i);  
    }  
  
    public long getItemId(int i) {  
        return i;  
    }  
  
    /**
     * Searched by GridImageCallback for the icon that still carries a loaded image's key.
     */
    GridView gridView;
    public View getView(int position, View convertView, ViewGroup parentViewGroup) {  
    	GridViewHolder holder=null;
        if (convertView == null) {
        	holder=new GridViewHolder(this);
        	convertView=inflater.inflate(R.layout.list_custom, null);
        	holder.iconView=(ImageView)convertView.findViewById(R.id.iv_icon);
        	holder.nameView=(TextView)convertView.findViewById(R.id.tv_name);
        	convertView.setTag(holder);
        } else {
           holder = (GridViewHolder) convertView.getTag();
        }
	    CustomInfo customInfo=(CustomInfo) items.get(position);
	    holder.nameView.setText(customInfo.getName());
	    
	    String path=customInfo.getPath();
	    if (path!=null) 
	    {
	    	// For example, path "/a.png" at position 3 gives key "/a.png3", so two cells showing
	    	// the same image still get distinct tags.
	    	String key=path+position;	    	
	    	holder.iconView.setTag(path+position);//跟ImageView 绑定
	    	Bitmap bitmap=imageLoader.loadBitmap(path, key, holder.iconView, new GridImageCallback(this));//加载图片
	        
	    	// Only a non-null result is set here; otherwise the image appears only if the callback
	    	// later finds a view with this key.
	    	if (null!=bitmap)
		    	holder.iconView.setImageBitmap(bitmap);
			
 		}else{
 			// Items with no path get a fixed drawable as background instead of a loaded bitmap.
 			holder.iconView.setBackgroundResource(R.drawable.icon_device_transmission_item);
 			
 		}
	   
        
        return convertView;  
    }  
  

}
