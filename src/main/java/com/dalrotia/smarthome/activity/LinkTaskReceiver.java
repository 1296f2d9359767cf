/*
 * Receives broadcasts for LinkTaskActivity and keeps its task list current. An updataTask action
 * first clears and reloads the tasks. Then, for any action, an int extra "action" of 3 carries one
 * task: its name, a scene name and a TaskDeviceAction, from which a condition text is built for
 * each device type. Tasks whose uId matches the page's device are appended to deviceTasks and
 * tasks, and a new TaskInfoAdapter is set on the list. Last, the hasTasks flag decides whether the
 * prompt or the list is shown.
 */
package com.dalrotia.smarthome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eltezo.adapter.TaskInfoAdapter;
import com.eltezo.libsmarthome.datainfo.LinkTaskItem;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.eltezo.zllctl.TaskDeviceAction;
import com.dalrotia.smarthome.R;

class LinkTaskReceiver extends BroadcastReceiver
{
	final LinkTaskActivity activity;

	LinkTaskReceiver(LinkTaskActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String taskName = "";
		String sceneName = null;
		// message stays a single space when no branch below builds a condition text.
		String message = " ";
		TaskDeviceAction taskAction = null;

		if (intent.getAction().equals(
				"com.dalrotia.smarthome.LinkTaskActivity.updataTask"))
		{
			if (this.activity.tasks != null)
			{
				// The list is emptied before loadTaskInfo runs, so the reload starts from no
				// entries.
				this.activity.tasks.clear();
			}

			this.activity.loadTaskInfo();
			this.activity.taskAdapter.notifyDataSetChanged();
		}

		// A missing action extra yields -1, which matches no case, so only action 3 adds a task
		// here.
		switch (intent.getIntExtra("action", -1))
		{
			case 3:
				// The progress bar is hidden as soon as a task message arrives.
				if (this.activity.progressBar.isShown())
				{
					this.activity.progressBar.setVisibility(View.GONE);
				}

				taskName = intent.getStringExtra("taskName");
				sceneName = intent.getStringExtra("senceName");
				// The action supplies the device id, two condition codes and two data values from
				// which the text is built.
				taskAction = (TaskDeviceAction) intent
						.getSerializableExtra("TaskDeviceAction");

				if ((taskAction.getCondition1() == 0)
						&& (taskAction.getCondition2() == 0))
				{
					if (taskAction.getCondition1() > 0)
					{
						message = this.activity.conditionNames[taskAction.getCondition1() - 1]
								+ " " + taskAction.getData1();
					}
				}
				else
				{
					// The text depends on the device type. Condition codes are 1-based, so a code
					// of 2 selects conditionNames[1].
					switch (taskAction.getDeviceId())
					{
						case DeviceList.DEVICE_ID_THTB1:
						case DeviceList.DEVICE_ID_THTB2:
							if (taskAction.getCondition1() > 0)
							{
								// Temperature data is in hundredths: a data1 of 2350 is shown as
								// 23.5'C.
								message = this.activity.getString(R.string.temperture)
										+ this.activity.conditionNames[(taskAction
												.getCondition1() - 1)]
										+ " "
										+ taskAction.getData1() / 100.0D
										+ "'C";
							}
							if (taskAction.getCondition2() > 0)
							{
								message = this.activity.getString(R.string.humidity)
										+ this.activity.conditionNames[(taskAction
												.getCondition2() - 1)]
										+ " " + taskAction.getData2();
							}
							// With both conditions set, this later assignment overwrites the two
							// single-condition texts with one string joined by ' -- '.
							if ((taskAction.getCondition1() > 0)
									&& (taskAction.getCondition2() > 0))
							{
								message = this.activity.getString(R.string.temperture)
										+ this.activity.conditionNames[(taskAction
												.getCondition1() - 1)]
										+ " "
										+ taskAction.getData1()
										/ 100.0D
										+ "'C -- "
										+ this.activity.getString(R.string.humidity)
										+ this.activity.conditionNames[(taskAction
												.getCondition2() - 1)]
										+ " " + taskAction.getData2();
							}
							break;
						case DeviceList.DEVICE_ID_PM250:
							// PM2.5 shows the raw data1 after the condition name, with no scaling.
							if (taskAction.getCondition1() > 0)
							{
								message = this.activity
										.getString(R.string.sz_text_sensor_pm250)
										+ this.activity.conditionNames[(taskAction
												.getCondition1() - 1)]
										+ " " + taskAction.getData1();
							}
							break;
						case DeviceList.DEVICE_ID_HUMAN:
							// On/off sensors show one of a no/yes string pair chosen by pickString
							// from data1, and no condition name is used.
							message = this.activity.pickString(
									taskAction.getData1(),
									this.activity
											.getString(R.string.sz_text_sensor_occupy_no),
									this.activity
											.getString(R.string.sz_text_sensor_occupy_yes));
							break;
						case DeviceList.DEVICE_ID_CO:
							message = this.activity.pickString(taskAction
									.getData1(), this.activity
									.getString(R.string.sz_text_sensor_hvac_co_no),
									this.activity
											.getString(R.string.sz_text_sensor_hvac_co_yes));
							break;
						case DeviceList.DEVICE_ID_GAS:
							message = this.activity.pickString(
									taskAction.getData1(),
									this.activity
											.getString(R.string.sz_text_sensor_hvac_burn_gas_no),
									this.activity
											.getString(R.string.sz_text_sensor_hvac_burn_gas_yes));
							break;
						case DeviceList.DEVICE_ID_SMOKE:
							message = this.activity.pickString(
									taskAction.getData1(),
									this.activity
											.getString(R.string.sz_text_sensor_hvac_smog_no),
									this.activity
											.getString(R.string.sz_text_sensor_hvac_smog_yes));
							break;
						case DeviceList.DEVICE_ID_DOOR:
							message = this.activity.pickString(
									taskAction.getData1(),
									this.activity
											.getString(R.string.sz_text_sensor_generic_door_no),
									this.activity
											.getString(R.string.sz_text_sensor_generic_door_yes));
							break;
						case DeviceList.DEVICE_ID_LIGHT:
							// Illumination, like unknown device types below, shows the raw data1,
							// and only when condition1 is set.
							if (taskAction.getCondition1() > 0)
							{
								message = this.activity.getString(R.string.illumination)
										+ this.activity.conditionNames[(taskAction
												.getCondition1() - 1)]
										+ " " + taskAction.getData1();
							}
							break;
						default:
							if (taskAction.getCondition1() > 0)
							{
								message = this.activity.conditionNames[(taskAction
										.getCondition1() - 1)]
										+ " " + taskAction.getData1();
							}
					}
				}
				// Only tasks for the device this page shows are added. deviceName keeps its
				// previous value when the device is not found.
				if (this.activity.deviceInfo.getUId() == taskAction.getuId())
				{
					this.activity.hasTasks = true;
					int index = this.activity.manager.findDeviceIndex(taskAction.getuId());
					if (index >= 0)
					{
						this.activity.deviceName = ((DeviceInfo) this.activity.manager.getDevices()
								.get(index)).getDeviceName();
					}

					// deviceTasks holds only the task names; LinkTaskClickListener passes this
					// list on to NewLinkTaskActivity.
					this.activity.deviceTasks.add(taskName);

					LinkTaskItem task = new LinkTaskItem(taskName,
							this.activity.deviceName, message, sceneName);
					this.activity.tasks.add(task);
					// A fresh adapter is built for each added task and set on the list view,
					// replacing the one the reload branch notified.
					this.activity.taskAdapter = new TaskInfoAdapter(
							this.activity, this.activity.tasks);
					if (this.activity.taskListView != null)
					{
						this.activity.taskListView.setAdapter(this.activity.taskAdapter);
					}
				}

				// Once any task for this device has arrived, hasTasks stays true and the list
				// replaces the prompt.
				if (this.activity.hasTasks)
				{
					this.activity.promptView.setVisibility(View.GONE);
					this.activity.taskListView.setVisibility(View.VISIBLE);
				}
				else
				{
					// Until a task for this device arrives, the prompt stays visible and the list
					// stays hidden.
					this.activity.promptView.setVisibility(View.VISIBLE);
					this.activity.taskListView.setVisibility(View.GONE);
				}

				break;
		}
	}
};
