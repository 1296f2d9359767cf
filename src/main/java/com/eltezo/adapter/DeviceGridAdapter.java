/*
 * Binds a list of DeviceInfo to list_device cells, each with a name, a toggle-styled icon, a state
 * arrow, a delete button, a timer icon and a warning mark. getView reuses cells through
 * DeviceGridViewHolder and chooses the icon and checked state from the device id and state. It
 * then attaches fresh click listeners that carry the adapter and the DeviceInfo, plus the holder
 * for the toggle and the position for the timer. No method here changes editMode after
 * construction, and the device list is read again on every call.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.dalrotia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists DeviceInfo rows. Edit mode shows delete buttons and hides the state arrows. Taps are
 * forwarded to DeviceActionListener only when one is set.
 */
public class DeviceGridAdapter extends BaseAdapter{
	/**
	 * After construction this holds the caller's list; the initial empty ArrayList exists only
	 * until a constructor replaces it.
	 */
	private List devices=new ArrayList();
	/**
	 * Used only to build the inflater; getView takes nothing else from it.
	 */
	private Context context;
	/**
	 * Boxed, but only ever assigned from a primitive boolean. DeviceToggleClickListener unboxes it
	 * when clicked.
	 */
	Boolean editMode=false;	
	/**
	 * Built once in the constructor and reused for every new cell in getView.
	 */
	private LayoutInflater inflater;
	/**
	 * Stays null until setListener is called with a listener.
	 */
	DeviceActionListener listener=null;
	
	/**
	 * The flag chooses edit or normal mode for every cell this adapter binds.
	 */
	public DeviceGridAdapter(Context context,List devices,boolean editMode) {
		// clear() empties only the field's own new list before the field is replaced. The caller's
		// list is kept by reference and is never cleared.
		this.devices.clear();
		this.devices=devices;
		this.context=context;
		this.editMode = editMode;
	    // LayoutInflater.from looks up a service on the given context, so a null context fails
	    // here rather than later in getView.
	    inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * editMode stays false, so rows bind in normal mode.
	 */
	public DeviceGridAdapter(Context context,List devices) {
		this.devices.clear();
		this.devices=devices;
		this.context=context;
	    inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Used only by the switchable device kinds. Other kinds always hide the timer.
	 */
	private void setVisibilityByEditMode(ImageView iv){
		// GONE removes the timer icon from layout rather than leaving a blank space. Only
		// visibility changes here; the image stays whatever the view last had, which in a recycled
		// cell can be the icon_easyicon set by the DEVICE_ID_CUSTOM case.
		if(editMode){
			iv.setVisibility(View.VISIBLE);
		}else{
			iv.setVisibility(View.GONE);
		}		
	}
		

    /**
     * A later call replaces the earlier listener, and passing null stops taps from being forwarded
     * again.
     */
    public void setListener(DeviceActionListener listener) {
        this.listener = listener;
    }
	
	public int getCount() {
		// Read from the shared list each time, so after the caller adds or removes devices,
		// notifyDataSetChanged is needed for the grid to match.
		return devices.size();
	}

	public Object getItem(int position) {
		return devices.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so a device's id changes when earlier items are inserted
		// or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceGridViewHolder holder=null;
		// A new cell is inflated once and its six views are looked up and stored in the holder; a
		// recycled cell gets them back from its tag.
		if (convertView == null) {
		     holder=new DeviceGridViewHolder(this);
		     // Inflated with a null parent, so layout attributes on the cell root that depend on a
		     // parent are ignored.
		     convertView=inflater.inflate(R.layout.list_device, null);
		     holder.nameView=(TextView)convertView.findViewById(R.id.device_tv_item_name);
		     holder.warnView=(ImageView)convertView.findViewById(R.id.device_iv_item_warn);
		     holder.toggleButton=(ToggleButton)convertView.findViewById(R.id.device_iv_item_icon);
		     holder.stateView=(ImageView)convertView.findViewById(R.id.device_iv_item_state);
		     holder.deleteView=(ImageView)convertView.findViewById(R.id.device_bt_item_delete);
		     holder.timerView=(ImageView)convertView.findViewById(R.id.device_iv_item_timer); 
		     convertView.setTag(holder);
		} else {
		     holder = (DeviceGridViewHolder) convertView.getTag();
		}
		
		
		// The cast assumes every list element is a DeviceInfo; any other element throws
		// ClassCastException here.
		DeviceInfo info=(DeviceInfo)devices.get(position);
		// The name is set on every bind, so a recycled cell never shows the previous device's
		// name.
		holder.nameView.setText(info.getDeviceName());
		
		// Outside edit mode warnView is not touched here. It keeps whatever visibility the
		// recycled row or onToggleClick left.
		if(editMode){
			holder.stateView.setVisibility(View.GONE);
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.warnView.setVisibility(View.GONE);
		}else{
			// The state arrow is made visible again here because it is hidden whenever this cell
			// was last bound in edit mode.
			holder.stateView.setVisibility(View.VISIBLE);
			holder.deleteView.setVisibility(View.GONE);
			
		}
		
		
		// Each case must set the timer visibility and the toggle background, because rows are
		// recycled. A stale icon from the previous device would stay otherwise.
		switch(info.getDeviceId())
		{
			// A state above 0 shows as checked (on). A state of 0 or below shows as unchecked.
			case DeviceList.DEVICE_ID_DIMMABLE: //Light
			case DeviceList.DEVICE_ID_DIMMABLE2:
		    	// Lamps, the outlet and the switches show the timer icon only in edit mode. Every
		    	// other kind except DEVICE_ID_CUSTOM always hides it.
		    	setVisibilityByEditMode(holder.timerView);
		    	// Only the switchable kinds with a state arrow set its background.
		    	holder.stateView.setBackgroundResource(R.drawable.selector_next);
		    	if (info.getDeviceState()>0) {
		    	    holder.toggleButton.setChecked(true);
		    	    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_bulb_normal);
				} else {
				    holder.toggleButton.setChecked(false);
				    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_bulb_pressed);
				}break;
			
			// The outlet sets no state arrow background, so the arrow keeps whatever the layout or
			// the recycled cell gave it.
			case DeviceList.DEVICE_ID_SOCKET://outlet
				setVisibilityByEditMode(holder.timerView);
		    	if (info.getDeviceState()>0) {
		    	    holder.toggleButton.setChecked(true);
		    	    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_outlet_open);
				} else {
				    holder.toggleButton.setChecked(false);
				    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_outlet_normal);
				}break;					
				
			// Each branch ends with its own break. Removing either break would fall through into
			// the DEVICE_ID_COLOR_ATABLE case and overwrite the icon.
			case DeviceList.DEVICE_ID_NOTEPAPER://switch
			// DEVICE_ID_NOTEPAPER uses the same switch icons and state rule as DEVICE_ID_SWITCH,
			// and like the outlet it leaves the arrow background unset.
			case DeviceList.DEVICE_ID_SWITCH://switch
				setVisibilityByEditMode(holder.timerView);
		    	if (info.getDeviceState()>0) {
		    	    holder.toggleButton.setChecked(true);
		    	    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_switch_normal);
		    	    break;
				} else {
				    holder.toggleButton.setChecked(false);				
				    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_switch_pressed);
				    break;
				}
			
			case DeviceList.DEVICE_ID_COLOR_ATABLE://color light
				setVisibilityByEditMode(holder.timerView);
		    	holder.stateView.setBackgroundResource(R.drawable.selector_next);

		    	if (info.getDeviceState()>0) {
		    	    holder.toggleButton.setChecked(true);
		    	    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_bulb_color);
		    	    break;
				} else {
				    holder.toggleButton.setChecked(false);				
				    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_bulb_pressed);
				    break;
				  }
			// As above, the breaks inside the if and the else keep this case from falling into
			// the DEVICE_ID_COLOR_TEMP1 case.
			case DeviceList.DEVICE_ID_COLOR_PHILIPS://Philips
				// The Philips lamp has its own icon pair; its checked state follows the same
				// above-zero rule as the other lamps.
				setVisibilityByEditMode(holder.timerView);
				holder.stateView.setBackgroundResource(R.drawable.selector_next);
		    	if (info.getDeviceState()>0) {
		    	    holder.toggleButton.setChecked(true);
		    	    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_philips);
		    	    break;
				} else {
				    holder.toggleButton.setChecked(false);				
				    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_philips_pressed);
				    break;
				 } 
			// Same handling as the cases above. A missing break would fall into DEVICE_ID_SWITCH_SCENE.
			case DeviceList.DEVICE_ID_COLOR_TEMP1:
			// Both colour-temperature ids share the bulb_light icon pair, which differs from the
			// pair used for the dimmable lamps above.
			case DeviceList.DEVICE_ID_COLOR_TEMP2:	
				setVisibilityByEditMode(holder.timerView);
				holder.stateView.setBackgroundResource(R.drawable.selector_next);
				if (info.getDeviceState()>0) {
		    	    holder.toggleButton.setChecked(true);
		    	    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_bulb_light);
		    	    break;
					} else {
					    holder.toggleButton.setChecked(false);				
					    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_bulb_light_pressed);
					    break;
					 }
																		
			// No setChecked here, so the toggle keeps the checked state left by the previous row.
			case DeviceList.DEVICE_ID_SWITCH_SCENE://scene switch
			    holder.timerView.setVisibility(View.GONE);
			    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_scene_switch);
			    break;

			// Like the scene switch, the remote control sets neither the checked state nor the
			// state arrow background.
			case DeviceList.DEVICE_ID_CONTROL://remote control
			    holder.timerView.setVisibility(View.GONE);
			    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_remote_control);
			    break;
				
			// In edit mode the timer view is reused as an edit icon. Outside edit mode it is
			// hidden.
			case DeviceList.DEVICE_ID_CUSTOM: //Transmission
				if (editMode) {
				    holder.timerView.setVisibility(View.VISIBLE);
				    holder.timerView.setBackgroundResource(R.drawable.icon_easyicon);
				} else {
				    holder.timerView.setVisibility(View.GONE);
				}
				
				// A null icon path falls back to the built-in transmission icon. Any other path is
				// decoded to a rounded thumbnail and shown instead.
				String iconPath=info.getIconPath();
				if (null!=iconPath) 
			    {
					BitmapUtils bitmapUtils=new BitmapUtils();
					// Decoded again on every bind, on the UI thread, each time this row scrolls
					// into view.
					Bitmap bmp = bitmapUtils.decodeRoundedThumbnail(iconPath);
					BitmapDrawable drawable=new BitmapDrawable(bmp);
					// The thumbnail replaces the toggle background. If a later bind of this cell
					// takes another case, that case's setBackgroundResource replaces it again.
					holder.toggleButton.setBackgroundDrawable(drawable);
			    }
			    else
			    {
			    	holder.toggleButton.setBackgroundResource(R.drawable.icon_device_transmission);
			    }
			    break;
				
			// From here down, every sensor kind except DEVICE_ID_SAL sets no checked state, so its
			// toggle keeps whatever state the recycled cell left.
			case DeviceList.DEVICE_ID_DOOR: //Door
			     holder.timerView.setVisibility(View.GONE);
			     holder.toggleButton.setBackgroundResource(R.drawable.icon_device_sensor_generic_door_normal);
			     break;
			
			case DeviceList.DEVICE_ID_THTB1: //Sensor
			case DeviceList.DEVICE_ID_THTB2:	
		         holder.timerView.setVisibility(View.GONE);
			     holder.toggleButton.setBackgroundResource(R.drawable.icon_device_sensor_temperature);
			     break;	

			case DeviceList.DEVICE_ID_LIGHT://light sensor
			     holder.timerView.setVisibility(View.GONE);
			     holder.toggleButton.setBackgroundResource(R.drawable.icon_device_sensor_lighting_light_normal);
			     break;
			     
			case DeviceList.DEVICE_ID_HUMAN:	
				    holder.timerView.setVisibility(View.GONE);
				    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_sensor_occupancy_normal);
				    break;

			case DeviceList.DEVICE_ID_IR_CONTROL://infrared sensor
				holder.timerView.setVisibility(View.GONE);
				holder.toggleButton.setBackgroundResource(R.drawable.icon_device_sensor_ir);
				break;
				    
			case DeviceList.DEVICE_ID_FAS:
				holder.timerView.setVisibility(View.GONE);
				holder.toggleButton.setBackgroundResource(R.drawable.icon_device_alert);
				break;
				
			case DeviceList.DEVICE_ID_CO: 
				holder.timerView.setVisibility(View.GONE);
				holder.toggleButton.setBackgroundResource(R.drawable.icon_device_sensor_co_normal);
				break;
				
		    // Checked by state like the switchable kinds, but the timer is always hidden.
		    case DeviceList.DEVICE_ID_SAL:	
		    	holder.timerView.setVisibility(View.GONE);
		    	if (info.getDeviceState()>0) {
		    	    holder.toggleButton.setChecked(true);
		    	    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_sensor_normal);
				} else {
				    holder.toggleButton.setChecked(false);
				    holder.toggleButton.setBackgroundResource(R.drawable.icon_device_sensor_pressed);
				}break;
			
			
			case DeviceList.DEVICE_ID_GAS:
				holder.timerView.setVisibility(View.GONE);
				holder.toggleButton.setBackgroundResource(R.drawable.icon_device_sensor_hvac_burn_gas_normal);
				break;	
				
			case DeviceList.DEVICE_ID_SMOKE:
				holder.timerView.setVisibility(View.GONE);
				holder.toggleButton.setBackgroundResource(R.drawable.icon_device_sensor_hvac_smog_normal);
				break;	
			
			case DeviceList.DEVICE_ID_PM250:
				holder.timerView.setVisibility(View.GONE);
				holder.toggleButton.setBackgroundResource(R.drawable.icon_device_sensor_intruder_pm250_normal);
				break;		

			// The curtain always gets one fixed icon; its device state is never read, so open or
			// closed does not show in the cell.
			case DeviceList.DEVICE_ID_CURTAIN://window covering
				holder.timerView.setVisibility(View.GONE);
				holder.toggleButton.setBackgroundResource(R.drawable.icon_device_closure_normal);
				break;
		
													
		    // Any unlisted id gets the unknown icon and no timer.
		    default:
			   holder.timerView.setVisibility(View.GONE);
		       holder.toggleButton.setBackgroundResource(R.drawable.icon_device_unkown);
			   break;
		
		}
		
		// New listeners are made on every bind. They replace the recycled row's listeners, so taps
		// act on this row's device and position.
		holder.timerView.setOnClickListener(new DeviceTimerClickListener(this, info, position));
		// The delete and state listeners get only the device, not its position.
		holder.deleteView.setOnClickListener(new DeviceDeleteClickListener(this, info));
		holder.stateView.setOnClickListener(new DeviceStateClickListener(this, info));
		// The holder is passed so the callback receives this row's own toggle and warn views.
		holder.toggleButton.setOnClickListener(new DeviceToggleClickListener(this, info, holder));
		
		// Every view in the cell has now been set for this position, whether the cell was new or
		// recycled.
		return convertView;
	}

}
