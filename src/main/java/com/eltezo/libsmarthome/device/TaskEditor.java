/*
 * Builds a device task from a form. The activity hands in its inputs, texts and spinners, and the
 * three spinner listeners write condition, mode and data into package fields. saveTask then checks
 * the form, packs a TaskDeviceAction and sends it with addDeviceTask. attach must come before
 * saveTask, because it creates the device manager and takes its serial link; condition, data and
 * mode stay 0 until a spinner reports a selection.
 */
package com.eltezo.libsmarthome.device;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.eltezo.zllctl.SenceInfo;
import com.eltezo.zllctl.Serial;
import com.eltezo.zllctl.TaskDeviceAction;

import java.util.List;

public class TaskEditor {

	/**
	 * Returns 1 once the task is sent and -1 after any rejection shown in a toast; name checks
	 * come first, the action is built next, and the scene is checked last.
	 */
	public int saveTask(DeviceInfo deviceInfo, SenceInfo senceInfo, List names) {
		String inputName=nameInput.getText().toString().trim();
		String inputValue=valueInput.getText().toString().trim();
		if(inputName.equals("")){
			Toast.makeText(activity, emptyNameMsg, Toast.LENGTH_LONG).show();
			return -1;
		}
		
		for(int i=0; i < names.size(); i++){
			String name=(String) names.get(i);
			// Matching is exact and case-sensitive against the trimmed input, so 'Lamp' does not
			// match 'lamp'.
			if(name.equals(inputName)){
				Toast.makeText(activity, duplicateMsg, Toast.LENGTH_LONG).show();
				return -1;
			}
		}
		
		int value=0;
		// An empty value is refused only while the field is shown.
		if(valueInput.getVisibility() == View.VISIBLE){			
			if(inputValue.equals("")){
				Toast.makeText(activity, emptyValueMsg, Toast.LENGTH_LONG).show();
				return -1;
			}
		}

		TaskDeviceAction taskDeviceAction=new TaskDeviceAction();
		taskDeviceAction.setuId(deviceInfo.getUId());
		taskDeviceAction.setDeviceId(deviceInfo.getDeviceId());
		
        switch (deviceInfo.getDeviceId()) {
        // For these sensor types the hold spinner's data byte becomes data1, and the typed value
        // is not parsed.
        case DeviceList.DEVICE_ID_DOOR:
        case DeviceList.DEVICE_ID_HUMAN:
        case DeviceList.DEVICE_ID_GAS:
        case DeviceList.DEVICE_ID_SMOKE:
        case DeviceList.DEVICE_ID_CO:
        case DeviceList.DEVICE_ID_SAL:
        	taskDeviceAction.setData1(data);
        	taskDeviceAction.setCondition1(condition);
        	break;
        case DeviceList.DEVICE_ID_THTB1:
        case DeviceList.DEVICE_ID_THTB2:
        	// Mode 0 scales the typed number by 100 and truncates, so 25.5 becomes 2550 in data1;
        	// mode 1 takes a whole number into data2 with condition2; any other mode sets neither.
        	if(mode==0){
				value=(int) (Float.parseFloat(inputValue) * 100);
				taskDeviceAction.setData1(value);
                taskDeviceAction.setCondition1(condition);
           }else if(mode == 1){
        	   value=Integer.parseInt(inputValue);
               taskDeviceAction.setCondition2(condition);
               taskDeviceAction.setData2(value);
           }
            break;
        default:
        	value=Integer.parseInt(inputValue);
            taskDeviceAction.setCondition1(condition);
        	taskDeviceAction.setData1(value);
        	break;
        }


		if(senceInfo == null){
			Toast.makeText(activity, noSceneMsg, Toast.LENGTH_LONG).show();
			return -1;
		}
		byte enable = 0;
		// The enabled flag goes out as 1 when checked and 0 otherwise.
		if(enableCheck.isChecked()) enable=1;
		serial.addDeviceTask(inputName, taskDeviceAction, senceInfo.getSenceId(), enable);
		return 1;
	}

	public DeviceManager getManager() {
		return manager;
	}

	public void attach(Activity activity) {
		this.activity=activity;
		if(manager == null){
			manager=new DeviceManager();
			this.serial = manager.getSerial();
		}
	}

	public void setEnableCheck(CheckBox checkBox) {
		this.enableCheck=checkBox;
	}

	public void setNameInput(EditText editText) {
		this.nameInput=editText;
		
	}

	public void bindSpinners(Spinner conditionSpinner, Spinner modeSpinner, Spinner holdSpinner) {
		if(conditionSpinner != null){
			conditionSpinner.setOnItemSelectedListener(new ConditionSpinnerListener(this));
		}
		if(modeSpinner != null){
			modeSpinner.setOnItemSelectedListener(new ModeSpinnerListener(this));
		}
		if(holdSpinner != null){
			holdSpinner.setOnItemSelectedListener(new HoldSpinnerListener(this));
		}
	}

	public void setValueLabel(TextView textView) {
		valueLabel=textView;
		
	}

	public void setDuplicateMsg(String msg) {
		duplicateMsg=msg;
		
	}

	public void goBack() {
		activity.onBackPressed();
	}

	public void setValueInput(EditText editText) {
		this.valueInput=editText;
		
	}

	public void setEmptyNameMsg(String msg) {
		emptyNameMsg=msg;
		
	}

	public void setEmptyValueMsg(String msg) {
		emptyValueMsg=msg;
		
	}

	public void setNoSceneMsg(String msg) {
		noSceneMsg=msg;
		
	}

	public void setModeZeroText(String modeZeroText) {
		this.modeZeroText=modeZeroText;		
	}

	public void setModeOneText(String modeOneText) {
		this.modeOneText=modeOneText;
	}
	String modeOneText;
	String modeZeroText;
	private Serial serial;
	private DeviceManager manager;
	private CheckBox enableCheck;
	private EditText valueInput;
	private EditText nameInput;
	private String duplicateMsg;
	private String emptyNameMsg;
	private String emptyValueMsg;
	private String noSceneMsg;
	private Activity activity;
	/**
	 * Set by ConditionSpinnerListener to 2, 3 or 1 for spinner positions 0, 1 and 2.
	 */
	byte condition;
	byte data;
	int mode=0;
	TextView valueLabel;
}
