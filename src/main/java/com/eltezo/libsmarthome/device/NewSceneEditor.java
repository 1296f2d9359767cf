/*
 * Backs the new-scene and rename screens. init creates the DeviceManager and serial and fetches
 * the SmartHomeDao; the setters supply the name field, image view and toast texts; the image
 * helpers record an icon path for the next save. saveScene checks the member count and, for a new
 * scene, the name; it stores the scene locally, hands member sending to a SceneSaveTask thread and
 * closes the activity. renameScene asks the gateway first and rewrites local storage only after it
 * succeeds. Everything works on the static SceneManager.currentScene, so that must be set before
 * either save or rename.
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
import com.eltezo.libsmarthome.datainfo.SceneManager;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.Serial;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Edits SceneManager.currentScene: creates it, re-sends its members, or renames it. init must run
 * first.
 */
public class NewSceneEditor {

	public DeviceManager getManager() {
		return manager;
	}

	/**
	 * manager and serial are created only once, while dataStore is fetched again for each
	 * activity.
	 */
	public void init(Activity activity) {
		this.activity = activity;
		// Later init calls keep the first manager and serial, so a new activity reuses the same
		// gateway link.
		if (manager == null) {
			manager = new DeviceManager();
			this.serial = manager.getSerial();
		}
		dataStore = SmartHomeDao.getInstance(activity);

	}

	public void setImageFromCamera(Intent intent) {
		Bitmap nBitmap = null;
		try {
			// Missing extras throw NullPointerException here, and the method returns without
			// changing the path, as it does when the extras hold no bitmap.
			nBitmap = (Bitmap) intent.getExtras().get("data");
		} catch (NullPointerException ex) {
			Log.e("LibNewSceneActivity", ex.toString());
			return;
		}
		if (nBitmap == null)
			return;
		// With no mounted external storage nothing is written, and neither the view nor the path
		// changes.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			(new File(Environment.getExternalStorageDirectory().getPath()
					+ "/smarthome/")).mkdirs();
			// The name is built from the local time to the second, so two captures in the same
			// second share one file name.
			Time nNow = new Time();
			nNow.setToNow();
			// The path is the external storage root, a smarthome folder, the local time as
			// formatted by format2445, and a .jpg suffix.
			String fileName = Environment.getExternalStorageDirectory()
					.getPath() + "/smarthome/" + nNow.format2445() + ".jpg";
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
				// The preview is shown even when the file could not be opened, but the path is
				// recorded only when the stream was opened.
				if (imageView != null) {
					imageView.setImageBitmap(nBitmap);
				}
				if (nWriter != null)
					setImagePath(fileName);
			}
		} else {
			Log.e("LibNewSceneActivity",
					"SD card is not avaiable/writeable right now.");
		}

	}

	public void setNameInput(EditText nameInput) {
		this.nameInput = nameInput;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setEmptyNameMsg(String emptyMsg) {
		this.emptyNameMsg = emptyMsg;
	}

	/**
	 * With hasScene true, all name checks and the local insert are skipped and only the members
	 * are re-sent. A missing dependency returns with no message.
	 */
	public void saveScene(List devices, boolean hasScene, String sceneChangedAction) {
		if(nameInput == null) return;
		if(activity == null) return;
		if(manager == null) return;
		if(serial == null) return;
		if(dataStore == null) return;
				
		// currentScene must hold between 1 and 20 entries: 21 shows tooManyMsg and 0 shows
		// noDevicesMsg.
		if(SceneManager.currentScene.getSenceDatas().size() > 20){
			Toast.makeText(activity, tooManyMsg, Toast.LENGTH_LONG).show();
			return ;
		}else if(SceneManager.currentScene.getSenceDatas().size() < 1){
			Toast.makeText(activity, noDevicesMsg, Toast.LENGTH_LONG).show();
			return ;
		}
		
		if(!hasScene){
			// Every name check trims first, so a name made only of spaces counts as empty.
			if (nameInput.getText() == null
					|| nameInput.getText().toString().trim().equals("")) {
				Toast.makeText(activity, emptyNameMsg, Toast.LENGTH_LONG)
						.show();
				return;
			}
			// The limit counts encoded bytes, not characters: in UTF-8, seven three-byte
			// characters make 21 and fail.
			if(nameInput.getText().toString().trim().getBytes().length>18){
				Toast.makeText(activity, nameTooLongMsg, Toast.LENGTH_LONG).show();
				return ;
			}
			
			// Any index of 0 or more from findSceneIndex means the name is taken, and the save
			// stops.
			if (manager.findSceneIndex(nameInput.getText().toString().trim()) >= 0) {
				Toast.makeText(activity, duplicateMsg, Toast.LENGTH_LONG)
						.show();
				return;
			}
			// The name is set on the shared currentScene before it is stored, so SceneSaveTask
			// sends commands under this name.
			SceneManager.currentScene.setSenceName(nameInput.getText().toString().trim());
			// imagePath is still null here when no image was chosen, and it is stored as it is.
			SceneManager.currentScene.setSenceIconPath(imagePath);
			// Stored both as a scene and as a widget scene before any member command is sent.
			dataStore.insertScene(SceneManager.currentScene);
			dataStore.insertWidgetScene(SceneManager.currentScene);
		}
		
		// The broadcast and finish follow straight after the thread starts, without waiting for
		// any member command.
		new Thread(new SceneSaveTask(this,devices)).start();
		Intent intent=new Intent(sceneChangedAction);
		activity.sendBroadcast(intent);
		activity.finish();
	}

	/**
	 * Renames through serial first. The local name and the broadcast change only when
	 * ChangeSceneName returns a positive result; otherwise only renameFailMsg is shown. The stored
	 * scene and widget rows are renewed under the new name, and the widget redrawn.
	 */
	public void renameScene(short sceneId, String sceneChangedAction) {
		if(nameInput == null) return;
		if(activity == null) return;
		if(manager == null) return;
		if(serial == null) return;
		// These are the same empty, byte-length and duplicate checks as in saveScene, but without
		// the member-count limits.
		if (nameInput.getText() == null
				|| nameInput.getText().toString().trim().equals("")) {
			Toast.makeText(activity, emptyNameMsg, Toast.LENGTH_LONG)
					.show();
			return;
		}
		if(nameInput.getText().toString().trim().getBytes().length>18){
			Toast.makeText(activity, nameTooLongMsg, Toast.LENGTH_LONG).show();
			return ;
		}
		
		if (manager.findSceneIndex(nameInput.getText().toString().trim()) >= 0) {
			Toast.makeText(activity, duplicateMsg, Toast.LENGTH_LONG)
					.show();
			return;
		}
		if(serial.ChangeSceneName(sceneId, nameInput.getText().toString().trim()) > 0){
			// The rows are deleted while currentScene still holds the old name, and inserted again
			// after setSenceName gives it the new one.
			dataStore.deleteScene(SceneManager.currentScene);
			dataStore.deleteWidgetScene(SceneManager.currentScene);
			// The manager's own scene record is renamed by id, apart from the stored rows.
			manager.renameScene(sceneId, nameInput.getText().toString().trim());
			SceneManager.currentScene.setSenceName(nameInput.getText().toString().trim());
			dataStore.insertScene(SceneManager.currentScene);
			dataStore.insertWidgetScene(SceneManager.currentScene);
			// A fixed action, separate from sceneChangedAction, so the scene widget redraws as
			// well as the caller's listeners.
			activity.sendBroadcast(new Intent("com.app.widget.provider.SceneProvider.updataScene"));
			Toast.makeText(activity, renamedMsg, Toast.LENGTH_LONG)
			.show();
			Intent intent=new Intent(sceneChangedAction);
			activity.sendBroadcast(intent);		
		}else{

			Toast.makeText(activity, renameFailMsg, Toast.LENGTH_LONG)
			.show();
		}
	}

	/**
	 * Goes back as the back key does.
	 */
	public void pressBack() {
		activity.onBackPressed();
	}

	public void setImageFromGallery(Intent intent) {
		Uri uri = intent.getData();   
		ContentResolver cr = activity.getContentResolver();   
		// The cursor is read at its first row; the DATA column holds a file path, which is shown
		// as a rounded thumbnail and kept as the icon path.
		Cursor cursor = cr.query(uri, null, null, null, null); 
		cursor.moveToFirst();
		int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
		// -1 means the provider has no DATA column; in that case neither the image nor the path
		// changes.
		if (column_index != -1) {
			String imagePath = cursor.getString(column_index);
			if(imageView != null){
			BitmapUtils bitmapUtils=new BitmapUtils();
			// The thumbnail is decoded only when an image view was set, but the path is kept
			// either way.
			imageView.setImageBitmap(bitmapUtils.decodeRoundedThumbnail(imagePath));
			}
			setImagePath(imagePath);
		}
		cursor.close();
	}

	public void setNameTooLongMsg(String nameTooLongMsg) {
		this.nameTooLongMsg=nameTooLongMsg;
	}

	public void setDuplicateMsg(String duplicateMsg) {
		this.duplicateMsg = duplicateMsg;
	}

	public void setTooManyMsg(String tooManyMsg) {
		this.tooManyMsg = tooManyMsg;
	}

	public void setNoDevicesMsg(String noDevicesMsg) {
		this.noDevicesMsg = noDevicesMsg;
	}

	public void setRenamedMsg(String renamedMsg) {
		this.renamedMsg = renamedMsg;
	}

	public void setRenameFailMsg(String renameFailMsg) {
		this.renameFailMsg = renameFailMsg;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * Package-visible, unlike the other fields, so other code in this package can reach the serial
	 * link.
	 */
	Serial serial;
	private DeviceManager manager;
	private EditText nameInput;
	private String emptyNameMsg;
	private String nameTooLongMsg;
	private String duplicateMsg;
	private String noDevicesMsg;
	private String tooManyMsg;
	private String renamedMsg;
	private String renameFailMsg;
	/**
	 * Set by init; every method that shows a toast, broadcasts or finishes goes through it.
	 */
	private Activity activity;
	/**
	 * Fetched again on each init; saveScene returns early while it is null.
	 */
	private SmartHomeDao dataStore;
	private ImageView imageView;
	/**
	 * Null until a camera or gallery image is chosen or setImagePath is called; saveScene stores
	 * it as the scene's icon path.
	 */
	private String imagePath;

}
