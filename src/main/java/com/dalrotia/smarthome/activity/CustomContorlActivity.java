/*
 * Shows nine custom command slots, each an icon and a name filled from the store's CustomInfo
 * records, where a record's id is its slot index. Tapping a slot sets selectedIndex and looks up
 * that slot's record. With permission, a dialog opens to edit the slot's picture, name and
 * command; a picked or photographed picture arrives in onActivityResult and is kept in
 * pendingImagePath. Without permission, the record's command is sent over serial and the activity
 * finishes. onCreate must set store and serial before initViews and initData, because refreshItems
 * reads store and fills the view arrays.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltezo.database.CustomInfo;
import com.eltezo.database.SmartHomeDao;
import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义设备的控制界面
 */
public class CustomContorlActivity extends Activity implements View.OnClickListener {
	private static final String TAG = CustomContorlActivity.class.getSimpleName();

	/**
	 * Slot 0–8 of the last tapped icon; onClick sets it before looking up the record.
	 */
	int selectedIndex = 0;
	/**
	 * Path of a picture chosen in the open dialog; onClick resets it to null and onActivityResult
	 * sets it.
	 */
	String pendingImagePath;

	/**
	 * Both arrays hold nine entries and are indexed by CustomInfo id, not by list position.
	 */
	private ImageView[] iconViews;
	private TextView[] nameViews;
	private ImageView iconPreview;
	EditText nameInput;
	private Button changeNameButton;

	/**
	 * Read from the "permission" extra; it decides between the edit dialog and sending the command
	 * directly, and whether the rename controls show.
	 */
	private boolean hasPermission = false;
	
	/**
	 * Replaced wholesale by each refreshItems call, so it holds whatever list the store last
	 * returned.
	 */
	private List items;

	Context context;
	DeviceInfo deviceInfo;
	SmartHomeDao store;
	com.eltezo.libsmarthome.manager.DeviceManager controller;
	Serial serial;
	com.eltezo.adapter.GridAdapter gridAdapter;

	private void initViews() {
		nameInput = (EditText) findViewById(R.id.inputEdt);
		changeNameButton = (Button) findViewById(R.id.changenameBtn);
		changeNameButton.setOnClickListener(new CustomNameSaveListener(this));

		iconViews = new ImageView[9];
		nameViews = new TextView[9];

		// The two id arrays are parallel: position i in each names slot i, and onClick maps the
		// same icon ids back to 0–8.
		final int[] iconIds = { R.id.customIcon0, R.id.customIcon1, R.id.customIcon2, R.id.customIcon3, R.id.customIcon4, R.id.customIcon5, R.id.customIcon6,
				R.id.customIcon7, R.id.customIcon8 };
		final int[] nameIds = { R.id.customName0, R.id.customName1, R.id.customName2, R.id.customName3, R.id.customName4, R.id.customName5, R.id.customName6,
				R.id.customName7, R.id.customName8 };

		for (int i = 0; i < iconIds.length; i++) {
			iconViews[i] = new ImageView(this);
			iconViews[i] = (ImageView) findViewById(iconIds[i]);
			iconViews[i].setOnClickListener(this);

			nameViews[i] = new TextView(this);
			nameViews[i] = (TextView) findViewById(nameIds[i]);
		}

	}

	private void initData() {
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("dinfo");
		hasPermission = getIntent().getBooleanExtra("permission", false);

		// The cursor goes after the last character, so a name of "Lamp" puts it at 4.
		if (hasPermission) {
			String name = deviceInfo.getDeviceName();
			nameInput.setText(name);
			nameInput.setSelection(name.length());
		} else {
			// 无控制权时隐藏改名UI
			nameInput.setVisibility(View.GONE);
			changeNameButton.setVisibility(View.GONE);
		}

		// items must be non-null before refreshItems, which calls isEmpty on it first.
		items = new ArrayList();
		refreshItems();
	}

	/**
	 * 刷新items列表
	 */
	final void refreshItems() {
		if (!items.isEmpty()) {
			items.clear();
		}
		items = store.getCustoms();

		for (int i = 0; i < items.size(); i++) {
			CustomInfo customInfo = (CustomInfo) items.get(i);

			// The id picks the slot: a record with id 3 fills nameViews[3] and iconViews[3]; ids
			// of 9 or more are skipped, and slots with no record keep their layout content.
			final int index = customInfo.getId();

			if (index < nameViews.length) {
				nameViews[index].setText(customInfo.getName());
			}
			if (index < iconViews.length) {
				final String path = customInfo.getPath();
				// A record with no path gets the default transmission icon; otherwise its file is
				// decoded as a rounded thumbnail.
				Bitmap bitmap = path == null ? BitmapUtils.decodeResourceLowMemory(this.getResources(),
						R.drawable.icon_device_transmission_item, 1) : new BitmapUtils().decodeRoundedThumbnail(path);
				iconViews[index].setImageBitmap(bitmap);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// With no result intent there is no picture to read, so nothing changes.
		if (intent == null) {
			return;
		}

		// Request 1 returns a content URI; the file path is read from its "_data" column.
		if (requestCode == 1) {// 以路径方式从本地获取图片
			Uri uri = intent.getData();
			ContentResolver resolver = getContentResolver();
			Cursor cursor = resolver.query(uri, null, null, null, null);

			cursor.moveToFirst();
			// A provider with no "_data" column gives no file path, and the picture stays.
			if (cursor.getColumnIndex("_data") == -1) {
				cursor.close();
				return;
			}
			String pathString = cursor.getString(cursor.getColumnIndex("_data"));
			cursor.close();

			// iconPreview is only set once a dialog has opened, so before that the path is stored
			// without a preview.
			if (iconPreview != null) {
				Bitmap bitmap = new BitmapUtils().decodeRoundedThumbnail(pathString);
				iconPreview.setImageBitmap(bitmap);
			}

			pendingImagePath = pathString;

		} else if (requestCode == 2) {// 从相机获取图片
			Bitmap bitmap;
			try {
				// The camera returns a thumbnail bitmap in the "data" extra; missing extras throw
				// and are logged.
				bitmap = (Bitmap) intent.getExtras().get("data");
			} catch (NullPointerException e) {
				Log.e(TAG, e.toString());
				return;
			}
			if (bitmap == null) {
				return;
			}

			// The photo is written to external storage, which must be mounted.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Log.e(TAG, "SD card is not avaiable/writeable right now.");
				return;
			}

			new File(Environment.getExternalStorageDirectory().getPath() + "/smarthome/").mkdirs();
			Time t = new Time();
			t.setToNow(); // 取得系统时间。
			// The name is the current time in compact basic format plus ".jpg", so two photos in
			// the same second share one file and the later overwrites it.
			String path = Environment.getExternalStorageDirectory().getPath() + "/smarthome/" + t.format2445() + ".jpg";
			FileOutputStream fout = null;
			try {
				fout = new FileOutputStream(path);
				// Quality 100 keeps JPEG compression at its highest setting.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			finally {
				try {
					if (fout != null) {
						fout.flush();
						fout.close();
					}
				}
				catch (IOException e) {
					e.printStackTrace();
				}

				// The preview shows the photo even when the file could not be written.
				if (iconPreview != null) {
					iconPreview.setImageBitmap(bitmap);
				}

				// A file that could not be opened was never written, so the path stays as it was.
				if (fout != null) {
					pendingImagePath = path;
				}
			}

		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customIcon0:
			selectedIndex = 0;
			break;
		case R.id.customIcon1:
			selectedIndex = 1;
			break;
		case R.id.customIcon2:
			selectedIndex = 2;
			break;
		case R.id.customIcon3:
			selectedIndex = 3;
			break;
		case R.id.customIcon4:
			selectedIndex = 4;
			break;
		case R.id.customIcon5:
			selectedIndex = 5;
			break;
		case R.id.customIcon6:
			selectedIndex = 6;
			break;
		case R.id.customIcon7:
			selectedIndex = 7;
			break;
		case R.id.customIcon8:
			selectedIndex = 8;
			break;
		default:
			break;
		}

		// Each tap starts with no new picture, so one slot's picked image is not carried into
		// another slot.
		pendingImagePath = null; 
		// The stored record of the tapped slot, looked up by its id, or null when the slot has none.
		CustomInfo customInfo = null;
		// The scan runs over the whole list, so with duplicate ids the last match wins.
		for (int i = 0; i < items.size(); i++) {
			if (((CustomInfo) items.get(i)).getId() == selectedIndex) {
				customInfo = (CustomInfo) items.get(i);
			}
		}
		if (hasPermission) {// 有控制权时弹出配置对话框
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			View dialogView = LayoutInflater.from(this).inflate(R.layout.view_custom, null);
			dialog.setView(dialogView, 0, 0, 0, 0);
			dialog.show();

			// The field now points at this dialog's image, which is where onActivityResult shows a
			// picked picture.
			iconPreview = (ImageView) dialogView.findViewById(R.id.iv_icon);
			// This local input is the dialog's own name field, separate from the activity's rename
			// field.
			EditText nameInput = (EditText) dialogView.findViewById(R.id.nameEdt);
			EditText commandInput = (EditText) dialogView.findViewById(R.id.commandEdt);
			Button saveButton = (Button) dialogView.findViewById(R.id.bt_sure);
			Button cancelButton = (Button) dialogView.findViewById(R.id.bt_cancle);

			// The dialog is prefilled only when the tapped slot has a stored record.
			if (customInfo != null) {
				final String imagePath = customInfo.getPath();
				if (imagePath != null) {
					Bitmap bitmap = new BitmapUtils().decodeRoundedThumbnail(imagePath);
					iconPreview.setImageBitmap(bitmap);
				}

				final String name = customInfo.getName();
				if (name != null) {
					nameInput.setText(name);
					nameInput.setSelection(name.length());
				}

				final String command = customInfo.getCommand();
				if (command != null) {
					commandInput.setText(command);
				}
			}

			iconPreview.setOnClickListener(new CustomPicPickerListener(this));
			// The save listener gets this dialog's inputs and the dialog itself, so it can read
			// them and close it.
			saveButton.setOnClickListener(new CustomCommandSaveListener(this, nameInput, commandInput, dialog));
			cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
		} else {// 无控制权时直接执行指令
			if (customInfo != null) {
				// The command text goes out as bytes in the platform default charset.
				final byte[] command = customInfo.getCommand().getBytes();
				serial.Transmit(deviceInfo, command);
			}
			// Without permission the screen closes after a tap whether or not the slot had a
			// record.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_custom);
		context = this;

		controller = new com.eltezo.libsmarthome.manager.DeviceManager();
		serial = controller.getSerial();
		store = SmartHomeDao.getInstance(context);

		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The store obtained in onCreate is closed when the activity ends.
		if (store != null) {
			store.close();
		}
	}
}
