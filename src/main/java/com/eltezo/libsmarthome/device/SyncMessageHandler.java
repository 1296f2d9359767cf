/*
 * Turns messages into HomeController actions by their what code, on the thread whose looper this
 * handler uses, so worker threads can drive dialogs, notifications and serial sync requests;
 * unlisted codes are ignored.
 */
package com.eltezo.libsmarthome.device;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.eltezo.update.UpdateChecker;

class SyncMessageHandler extends Handler{
	final HomeController owner;
	SyncMessageHandler(HomeController owner){
		this.owner=owner;
	}
	
	public void handleMessage(Message msg) {
		 super.handleMessage(msg);  
		 switch (msg.what) {
	        // Needs busyDialog already created, as ProgressStarter does, and sets it up as a
	        // non-cancelable bar from 0 to 100, so message 5's arg1 is read on that scale: 40
	        // fills the bar to 40 percent.
	        case 2:
	    	    owner.busyDialog.setMessage(owner.neutralText);
	    	    owner.busyDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    	    owner.busyDialog.setIndeterminate(false);
	    	    owner.busyDialog.setCancelable(false);
	    	    owner.busyDialog.setMax(100);
	    	    owner.busyDialog.show();
	            break;
	        case 3:
	    		owner.advanceUpgradeStep();
	            break;
	        case 4:
	        	owner.busyDialog.dismiss();
	    	    new AlertDialog.Builder(owner.activity).setTitle(owner.dialogTitle).setMessage(owner.hintText)
	    	    		.setPositiveButton(owner.positiveText, null).show();
	        	break;
	        case 5:
	        	owner.busyDialog.setProgress(msg.arg1);
	        	break;
	        case 6:
	        	owner.showNotification();
	        	 // Polls every 3000 ms by posting message 6 again until the tracked device's UId
	        	 // appears, showing the notification on each pass.
	        	 if(owner.containsUId(owner.deviceId)==false){
	                 owner.handler.sendEmptyMessageDelayed(6, 3000);
	        	 }
	        	break;
	        case 7:
	    		owner.scheduleUpgradeSteps();
	    		break;
	        case 8:
	          owner.dismissProgress();
	          break;
	        case 10:
	            new UpdateChecker().showVersionDialog(owner.activity);
	            break;
	        case 11:
	        	owner.notifyDeviceChanged();
	        	break;
	        // Codes 101 to 104 each ask the serial link for one list: devices, groups, scenes,
	        // then timers.
	        case 101:
        		//syn devices
        		owner.serial.getDevices();
        		break;
        	case 102:
        		//syn groups
        		owner.serial.getGroups();
        		break;
        	case 103:
        		//syn scene
        		owner.serial.getSences();
        		break;
        	case 104:
        		//syn timer
        		owner.serial.getTimers();
        		break;
        	case 1001:
        		owner.refreshPm250Value();
                break;
        	case 1002:
        		owner.refreshThValue();
                break;
        	case 1003:
        		owner.refreshTbValue();
                break;
        	case 1004:
        		owner.selectPm250Device();
                break;
        	case 1005:
        		owner.selectThDevice();
                break;
        	case 1006:
        		owner.selectTbDevice();
                break;
	      }  
	}
	
}
