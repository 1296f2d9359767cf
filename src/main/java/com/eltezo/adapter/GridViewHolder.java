/*
 * Holds one grid cell's name and icon views and is stored in the cell's tag for reuse.
 */
package com.eltezo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GridViewHolder {
	
	final GridAdapter adapter;
	TextView nameView;//not final
	ImageView iconView;//not final
	
	GridViewHolder(GridAdapter adapter){
		super();
		this.adapter=adapter;
	}

}
