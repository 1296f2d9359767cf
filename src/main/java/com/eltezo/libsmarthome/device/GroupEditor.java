/*
 * Drives a group-editing screen. The activity hands in its name field, image view and toast texts,
 * and the class keeps an image path picked from the gallery or the camera. On save it checks the
 * input, stores the group record and passes the device membership changes to a GroupMembershipTask
 * on its own thread. init must run first, since it supplies the activity, the device manager with
 * its serial link, and the data store that saveGroup needs. The serial field is package-visible
 * because that task reads it from its thread.
 */
package com.eltezo.libsmarthome.device;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltezo.database.SmartHomeDao;
import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.GroupInfo;
import com.eltezo.zllctl.Serial;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class GroupEditor {

	public DeviceManager getManager() {
		return manager;
	}

	/**
	 * The manager, and with it the serial link, is created only on the first call; later calls
	 * just swap the activity and fetch the data store again.
	 */
	public void init(Activity activity) {
		this.activity = activity;
		if (manager == null) {
			manager = new DeviceManager();
			this.serial = manager.getSerial();
		}
		dataStore = SmartHomeDao.getInstance(activity);
	}

	/**
	 * Resolves the picked content URI to a file path through the media DATA column; when the
	 * provider has no such column, the view and the path stay as they were.
	 */
	public void setImageFromGallery(Intent intent) {
		Uri uri = intent.getData();   
		ContentResolver cr = activity.getContentResolver();   
		Cursor cursor = cr.query(uri, null, null, null, null); 
		cursor.moveToFirst();
		int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
		if (column_index != -1) {
			String imagePath = cursor.getString(column_index);
			if(imageView != null){
				BitmapUtils bitmapUtils=new BitmapUtils();
				imageView.setImageBitmap(bitmapUtils.decodeRoundedThumbnail(imagePath));
				}
			setImagePath(imagePath);
		}
		cursor.close();
	}

	public void setNameInput(EditText nameInput) {
		this.nameInput = nameInput;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;

	}

	public void setEmptyGroupMsg(String emptyGroupMsg) {
		this.emptyGroupMsg = emptyGroupMsg;

	}

	/**
	 * Rejects input in a fixed order, each with its own toast except the first: missing setup
	 * returns silently, then an empty name, a name over 18 bytes, an empty device list, and, only
	 * when not replacing, a name the manager already knows. On success the activity finishes at
	 * once while the membership thread keeps sending commands.
	 */
	public void saveGroup(List devices, List hasDevices, boolean shouldReplace,
			GroupInfo groupInfo) {
		if(nameInput == null) return;
		if(activity == null) return;
		if(manager == null) return;
		if(serial == null) return;
		if(dataStore == null) return;
		if (nameInput.getText() == null || nameInput.getText().toString().trim().equals("")) {
			Toast.makeText(activity, emptyNameMsg, Toast.LENGTH_LONG).show();
			return;
		}
		// Counts bytes in the platform default charset, UTF-8 on Android: 18 ASCII letters pass,
		// while seven three-byte characters make 21 and are refused.
		if(nameInput.getText().toString().trim().getBytes().length>18){
			Toast.makeText(activity, nameTooLongMsg, Toast.LENGTH_LONG).show();
			return ;
		}
		if (devices.isEmpty()) {
			Toast.makeText(activity, emptyGroupMsg, Toast.LENGTH_LONG).show();
			return;
		}
		if(shouldReplace==false){
			if(manager.findGroupIndex(nameInput.getText().toString().trim())>=0){
				Toast.makeText(activity, duplicateMsg, Toast.LENGTH_LONG).show();
				return;
			}
		}
		GroupInfo newGroup=new GroupInfo();
		newGroup.setGroupName(nameInput.getText().toString().trim());
		// Null when no image was picked or captured.
		newGroup.setGroupIconPath(imagePath);
		dataStore.insertGroup(newGroup);
		new Thread(new GroupMembershipTask(this,shouldReplace, groupInfo, hasDevices, devices, newGroup)).start();
		activity.finish();
	}

	public Serial getSerial() {
		return serial;
	}

	public void setImageFromCamera(Intent intent) {
		Bitmap nBitmap = null;
		try {
			// Missing extras throw NullPointerException here, and the method returns without
			// changing the path, as it does when the extras hold no bitmap.
			nBitmap = (Bitmap) intent.getExtras().get("data");
		} catch (NullPointerException ex) {
			Log.e("LibNewAreaActivity",ex.toString());
			return;
		}
		if (nBitmap == null)
			return;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			(new File(Environment.getExternalStorageDirectory()
					.getPath()
					+ "/smarthome/"))
					.mkdirs();
			Time nNow = new Time();
			nNow.setToNow();
			// format2445 gives a timestamp to the second, so two captures within one second write
			// to the same file.
			String fileName = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/smarthome/" + nNow.format2445() + ".jpg";
			FileOutputStream nWriter = null;
			try {
				nWriter = new FileOutputStream(fileName);
				nBitmap.compress(Bitmap.CompressFormat.JPEG, 100, nWriter);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// the stream stays null when the file could not be created
				if (nWriter != null) {
					try {
						nWriter.flush();
						nWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The preview shows the captured bitmap even when writing failed, but the path is
				// kept only when the file could be opened.
				if (this.imageView != null) {
					imageView.setImageBitmap(nBitmap);
				}

				if (nWriter != null)
					setImagePath(fileName);
			}
		} else {
			Log.e("LibNewAreaActivity",
					"SD card is not avaiable/writeable right now.");
		}

	}

	public void setEmptyNameMsg(String emptyMsg) {
		this.emptyNameMsg = emptyMsg;
	}

	/**
	 * Goes back as the back key does.
	 */
	public void pressBack() {
		activity.onBackPressed();
	}

	public void setNameTooLongMsg(String msg) {
		nameTooLongMsg=msg;
	}

	public void setDuplicateMsg(String duplicateMsg) {
		this.duplicateMsg = duplicateMsg;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	Serial serial;
	private DeviceManager manager;
	private String emptyNameMsg;
	private String nameTooLongMsg;
	private Activity activity;
	private SmartHomeDao dataStore;
	private EditText nameInput;
	private ImageView imageView;
	private String emptyGroupMsg;
	private String duplicateMsg;
	private String imagePath;

}
