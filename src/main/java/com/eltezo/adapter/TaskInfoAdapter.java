/*
 * Lists linkage tasks with their name, device, condition and scene, each row with a delete button.
 * The adapter owns a DeviceManager and the Serial it returns. It keeps them, with the task list
 * and context, in package fields so TaskDeleteClickListener and TaskDeleteConfirmListener can
 * remove a task from the device side, the list and the manager.
 */
package com.eltezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.eltezo.libsmarthome.datainfo.LinkTaskItem;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class TaskInfoAdapter extends BaseAdapter{
	/**
	 * Set to the caller's list in the constructor, so the removal in TaskDeleteConfirmListener
	 * also changes the caller's list.
	 */
	List tasks =new ArrayList();
	DeviceManager helper;
	Serial serial;
	Context context;
	private LayoutInflater inflater;
	public TaskInfoAdapter(Context context, List tasks) {
		// helper is always null at this point in a new instance, so each adapter builds its own
		// DeviceManager and takes serial from it.
		if(null==this.helper){
			this.helper = new DeviceManager();
			this.serial = helper.getSerial();
		}
		this.tasks =tasks;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int index) {
		return tasks.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		TaskInfoViewHolder holder;
		if (convertView == null) {
			holder = new TaskInfoViewHolder(this);
			convertView = inflater.inflate(R.layout.listview_taskinof, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.taskinfo_tv_taskname);
			holder.deviceView = (TextView) convertView.findViewById(R.id.taskinfo_tv_device);
			holder.conditionView=(TextView) convertView.findViewById(R.id.taskinfo_tv_condition);
			holder.sceneView=(TextView) convertView.findViewById(R.id.taskinfo_tv_scene);
			holder.deleteButton=(Button) convertView.findViewById(R.id.taskinfo_bt_delete);
			convertView.setTag(holder);
		} else {
			holder = (TaskInfoViewHolder) convertView.getTag();
		}

		holder.nameView.setText(((LinkTaskItem) tasks.get(index)).getTaskName());
		holder.deviceView.setText(((LinkTaskItem) tasks.get(index)).getDeviceName());
		holder.conditionView.setText(((LinkTaskItem) tasks.get(index)).getCondition());
		holder.sceneView.setText(((LinkTaskItem) tasks.get(index)).getSceneName());
		// A new listener on each bind ties the button to the index the row shows now.
		holder.deleteButton.setOnClickListener(new TaskDeleteClickListener(this,index));
		return convertView;
	}
}
