/*
 * On the new-area group-member broadcast, hides the loading spinner, adds the intent's devices,
 * and builds the area views only once replies have come in for enough groups.
 */
package com.dalrotia.smarthome.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalrotia.smarthome.ScreenBroadcastReceiver;

class NewAreaReceiver extends ScreenBroadcastReceiver {

	
	final NewAreaActivity activity;

	NewAreaReceiver(NewAreaActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.dalrotia.smarthome.activity.NewAreaActivity.getgroupmember")){
				if(activity.loadProgress.getVisibility()==View.VISIBLE)
				   activity.loadProgress.setVisibility(View.GONE);
				activity.addDevicesFromIntent(intent);
			    // When modifying, views are built once areaDevices reaches one fewer than the
			    // group count; for example, 4 groups need 3 entries. With null or empty groups,
			    // views are built at once.
			    if(activity.isModifyArea)
			    {
			    	if(activity.groups!=null && activity.groups.size()>0){
			    		if(activity.areaDevices.size() < activity.groups.size()-1){
			    		}else{
					    	activity.addOtherAreaViews();
					    }
			    	}else{
				    	activity.addOtherAreaViews();
					}
		    	}else{
			    	// For a new area, areaDevices must reach the full group count before
			    	// addAreaViews runs.
			    	if(activity.areaDevices.size() < activity.groups.size()){
				    	
			    	}else{
				    	activity.addAreaViews();
				    }
		    	}
			    
			}
	}
}
