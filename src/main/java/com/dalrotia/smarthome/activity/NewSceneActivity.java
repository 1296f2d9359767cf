/*
 * Lets the user build a new scene or edit the current one by choosing switchable devices from a
 * list, naming the scene and picking its icon from eight preset modes or a photo. onCreate reads
 * the "isModifySence" extra and then fills the device adapter and icon either from
 * SceneManager.currentScene (edit) or with no scene info (new). Only after that does it wire the
 * views, so the adapter exists before initViews attaches it to the list. Validation messages, the
 * icon view and the name field are handed to a NewSceneEditor. This activity forwards clicks and
 * activity results to that editor, which does the saving, renaming, back handling and image
 * import.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.StatsAgent;
import com.eltezo.adapter.ModeAdapter;
import com.eltezo.adapter.SceneDeviceAdapter;
import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.eltezo.libsmarthome.datainfo.SceneManager;
import com.eltezo.libsmarthome.device.NewSceneEditor;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.SenceInfo;
import com.dalrotia.smarthome.R;
import com.user.custom.AreaIcon;

import java.util.ArrayList;
import java.util.List;

public class NewSceneActivity extends Activity implements View.OnClickListener {

    private ListView deviceList;

    private DeviceManager dataManager;
    /**
     * Switchable devices shown in the list; each load replaces it with a new list from the device
     * manager.
     */
    List sceneDevices;
    SceneDeviceAdapter deviceAdapter;
    EditText nameEdit;

    ImageView iconView;
    /**
     * Placeholder that loadModes replaces with the scene_mode resource; that resource needs at
     * least eight entries, since indexes 0 to 7 are read.
     */
    private String[] modeNames = new String[8];
    private List modeItems;
    /**
     * True when an existing scene is edited; set from the intent in onCreate. It decides the
     * title, the rename button's visibility, whether tapping the icon opens the picker, and the
     * mode passed to saveScene.
     */
    boolean isModify = false;
    private TextView titleView;
    private Button backButton;
    private Button saveButton;
    private Button editButton;

    NewSceneEditor sceneEditor;

    /**
     * Pairs each of the eight drawables with the mode name at the same index and a resource path
     * string. loadModifiedScene matches that same path text to restore a saved icon.
     */
    private void loadModes() {
        modeNames = getResources().getStringArray(R.array.scene_mode);
        modeItems = new ArrayList();

        AreaIcon mode1 = new AreaIcon(R.drawable.icon_scene_1, modeNames[0],
                "/res/drawable/icon_scene_1.png");
        AreaIcon mode2 = new AreaIcon(R.drawable.icon_scene_2, modeNames[1],
                "/res/drawable/icon_scene_2.png");
        AreaIcon mode3 = new AreaIcon(R.drawable.icon_scene_3, modeNames[2],
                "/res/drawable/icon_scene_3.png");
        AreaIcon mode4 = new AreaIcon(R.drawable.icon_scene_4, modeNames[3],
                "/res/drawable/icon_scene_4.png");
        AreaIcon mode5 = new AreaIcon(R.drawable.icon_scene_5, modeNames[4],
                "/res/drawable/icon_scene_5.png");
        AreaIcon mode6 = new AreaIcon(R.drawable.icon_scene_6, modeNames[5],
                "/res/drawable/icon_scene_6.png");
        AreaIcon mode7 = new AreaIcon(R.drawable.icon_scene_7, modeNames[6],
                "/res/drawable/icon_scene_7.png");
        AreaIcon mode8 = new AreaIcon(R.drawable.icon_scene_8, modeNames[7],
                "/res/drawable/icon_scene_8.png");

        modeItems.add(mode1);
        modeItems.add(mode2);
        modeItems.add(mode3);
        modeItems.add(mode4);
        modeItems.add(mode5);
        modeItems.add(mode6);
        modeItems.add(mode7);
        modeItems.add(mode8);
    }

    /**
     * Gives the editor one localized message for each outcome it reports: empty or too-long name,
     * too many or no devices, duplicate name, and rename success or failure.
     */
    private void setTips() {
        sceneEditor.setEmptyNameMsg(getString(R.string.inputNewName));
        sceneEditor.setNameTooLongMsg(getString(R.string.nameToLongError));
        sceneEditor.setTooManyMsg(getString(R.string.scene_device_to_much));
        sceneEditor.setNoDevicesMsg(getString(R.string.sence_least_one));
        sceneEditor.setDuplicateMsg(getString(R.string.sence_name_exist));
        sceneEditor.setRenamedMsg(getString(R.string.sz_change_suc));
        sceneEditor.setRenameFailMsg(getString(R.string.sz_change_fail));
    }

    private void bindEditors() {
        sceneEditor.setImageView(iconView);
        sceneEditor.setNameInput(nameEdit);
    }

    /**
     * Restores the current scene. The adapter gets the scene info along with the device list. The
     * icon comes from the stored path, or from the scene name when no path is stored.
     */
    private void loadModifiedScene() {
        if (sceneDevices != null) {
            sceneDevices.clear();
        }
        sceneDevices = dataManager.getSwitchableDevices();
        SenceInfo senceInfo = SceneManager.currentScene;
        deviceAdapter = new SceneDeviceAdapter(this, sceneDevices, senceInfo);
        String senceIconPath = senceInfo.getSenceIconPath();
        if (senceIconPath != null) {
            // A drawable path is matched against the preset paths; for example
            // "/res/drawable/icon_scene_3.png" shows icon_scene_3. A drawable path matching none
            // of the eight leaves the image the layout set.
            if (senceIconPath.contains("/res/drawable/")) {
                if (senceIconPath.equals("/res/drawable/icon_scene_1.png")) {
                    iconView.setImageResource(R.drawable.icon_scene_1);
                } else if (senceIconPath.equals("/res/drawable/icon_scene_2.png")) {
                    iconView.setImageResource(R.drawable.icon_scene_2);
                }
                if (senceIconPath.equals("/res/drawable/icon_scene_3.png")) {
                    iconView.setImageResource(R.drawable.icon_scene_3);
                } else if (senceIconPath.equals("/res/drawable/icon_scene_4.png")) {
                    iconView.setImageResource(R.drawable.icon_scene_4);
                }
                if (senceIconPath.equals("/res/drawable/icon_scene_5.png")) {
                    iconView.setImageResource(R.drawable.icon_scene_5);
                } else if (senceIconPath.equals("/res/drawable/icon_scene_6.png")) {
                    iconView.setImageResource(R.drawable.icon_scene_6);
                }
                if (senceIconPath.equals("/res/drawable/icon_scene_7.png")) {
                    iconView.setImageResource(R.drawable.icon_scene_7);
                } else if (senceIconPath.equals("/res/drawable/icon_scene_8.png")) {
                    iconView.setImageResource(R.drawable.icon_scene_8);
                }
            } else {
                // Any path outside the drawable folder is decoded as an image file and shown as a
                // rounded thumbnail.
                iconView.setImageBitmap(new BitmapUtils()
                        .decodeRoundedThumbnail(senceIconPath));
            }
        } else {
            // With no stored path, a scene named exactly like a preset mode shows that mode's
            // icon; for example, a name equal to modeNames[4] shows icon_scene_5. Other names keep
            // the layout's image.
            String senceName = senceInfo.getSenceName();
            if (senceName.equals(modeNames[0])) {
                iconView.setImageResource(R.drawable.icon_scene_1);
            } else if (senceName.equals(modeNames[1])) {
                iconView.setImageResource(R.drawable.icon_scene_2);
            }
            if (senceName.equals(modeNames[2])) {
                iconView.setImageResource(R.drawable.icon_scene_3);
            } else if (senceName.equals(modeNames[3])) {
                iconView.setImageResource(R.drawable.icon_scene_4);
            }
            if (senceName.equals(modeNames[4])) {
                iconView.setImageResource(R.drawable.icon_scene_5);
            } else if (senceName.equals(modeNames[5])) {
                iconView.setImageResource(R.drawable.icon_scene_6);
            }
            if (senceName.equals(modeNames[6])) {
                iconView.setImageResource(R.drawable.icon_scene_7);
            } else if (senceName.equals(modeNames[7])) {
                iconView.setImageResource(R.drawable.icon_scene_8);
            }
        }
    }

    /**
     * Unlike loadModifiedScene, the adapter gets no scene info here, and the icon is left as the
     * layout set it.
     */
    private void loadNewScene() {
        if (sceneDevices != null) {
            sceneDevices.clear();
        }
        sceneDevices = dataManager.getSwitchableDevices();
        deviceAdapter = new SceneDeviceAdapter(this, sceneDevices);
    }

    /**
     * Must run after loadModifiedScene or loadNewScene, because it attaches deviceAdapter to the
     * list. iconView is looked up earlier in onCreate because loadModifiedScene already draws into
     * it.
     */
    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_new_name);
        titleView = (TextView) findViewById(R.id.top_tv_name);
        deviceList = (ListView) findViewById(R.id.lv_device);
        deviceList.setAdapter(deviceAdapter);
        backButton = (Button) findViewById(R.id.top_bt_back);
        saveButton = (Button) findViewById(R.id.top_bt_verfiy);
        editButton = (Button) findViewById(R.id.bt_newname_edit);
        saveButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        iconView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setText(R.string.sz_title_save);
        // Only an existing scene can be renamed, so the rename button is hidden for new scenes;
        // INVISIBLE keeps its space in the layout.
        if (isModify) {
            titleView.setText(R.string.menu_settings_scene);
            editButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(R.string.menu_add_scene);
            editButton.setVisibility(View.INVISIBLE);
        }
        deviceList.setOnItemClickListener(new SceneDeviceItemClickListener(this));
    }

    /**
     * Offers the icon_res choices in a dialog whose row clicks go to SceneOptionClickListener. The
     * dialog's view is the ListView taken out of the inflated layout, not the layout itself.
     */
    private void showIconPicker() {
        View iconPickerView = LayoutInflater.from(this).inflate(
                R.layout.pic_select, null);
        ListView iconChoiceList = (ListView) iconPickerView
                .findViewById(R.id.lv_picselect);
        iconChoiceList.setAdapter(new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, getResources()
                        .getStringArray(R.array.icon_res)));
        iconChoiceList
                .setOnItemClickListener(new SceneOptionClickListener(this));
        AlertDialog.Builder iconPickerBuilder = new AlertDialog.Builder(this);
        iconPickerBuilder.setView(iconChoiceList);
        iconPickerBuilder.create().show();
    }

    /**
     * Offers the pic_res photo-source choices in a borderless dialog. The row listener receives
     * the dialog as well as this activity.
     */
    final void showPicPicker() {
        View photoPickerView = LayoutInflater.from(this).inflate(
                R.layout.pic_select, null);
        ListView photoSourceList = (ListView) photoPickerView
                .findViewById(R.id.lv_picselect);
        photoSourceList.setAdapter(new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, getResources()
                        .getStringArray(R.array.pic_res)));
        AlertDialog photoPickerDialog = new AlertDialog.Builder(this).create();
        photoPickerDialog.setView(photoPickerView, 0, 0, 0, 0);
        photoPickerDialog.show();
        photoSourceList
                .setOnItemClickListener(new ScenePhotoSourceListener(this,
                        photoPickerDialog));
    }

    /**
     * Lists the eight preset modes from modeItems through a ModeAdapter. The click listener
     * receives that adapter and the dialog along with this activity.
     */
    final void showModePicker() {
        ModeAdapter adapter = new ModeAdapter(this, modeItems);
        View modeGridPickerView = LayoutInflater.from(this).inflate(
                R.layout.list_mode_item, null);
        ListView modeIconGrid = (ListView) modeGridPickerView
                .findViewById(R.id.lv_mode);
        modeIconGrid.setAdapter(adapter);

        AlertDialog modePickerDialog = new AlertDialog.Builder(this).create();
        modePickerDialog.setView(modeGridPickerView, 0, 0, 0, 0);
        modePickerDialog.show();
        modeIconGrid.setOnItemClickListener(new ScenePicItemClickListener(this,
                adapter, modePickerDialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, so a null Intent never reaches the editor's image
        // handlers.
        if (data == null) {
            return;
        }
        // Request code 1 goes to the gallery handler and 2 to the camera handler. Other codes are
        // ignored.
        switch (requestCode) {
        case 1:
            sceneEditor.setImageFromGallery(data);
            break;
        case 2:
            sceneEditor.setImageFromCamera(data);
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // The icon is only pickable while creating; in edit mode tapping it does nothing.
        case R.id.iv_icon:
            if (!isModify) {
                showIconPicker();
            }
            break;
        case R.id.top_bt_back:
            sceneEditor.pressBack();
            break;
        case R.id.top_bt_verfiy:
            // Save passes the devices currently selected in the adapter, the edit flag and an
            // action string to the editor, which does the checks for which setTips supplied
            // messages.
            sceneEditor.saveScene(deviceAdapter.getSelectedItems(), isModify,
                    "com.app.widget.provider.SceneProvider.updataScene");
            break;
        case R.id.bt_newname_edit:
            // Uses the current scene's id. The button is visible only in edit mode, which is also
            // when onCreate reads currentScene.
            sceneEditor
                    .renameScene(SceneManager.currentScene.getSenceId(),
                            "com.dalrotia.smarthome.AreaFragment.updateSencersp");
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_newscene);
        // Order matters: the editor and its device manager come first. nameEdit, iconView and
        // modeNames must be ready before loadModifiedScene uses them, and the adapter must exist
        // before initViews.
        sceneEditor = new NewSceneEditor();
        sceneEditor.init(this);
        if (dataManager == null) {
            dataManager = sceneEditor.getManager();
        }
        nameEdit = (EditText) findViewById(R.id.et_new_name);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        loadModes();
        Intent intent = getIntent();
        isModify = intent.getBooleanExtra("isModifySence", false);
        if (isModify) {
            nameEdit.setText(SceneManager.currentScene.getSenceName());
            // Places the cursor after the last character of the preloaded name.
            nameEdit.setSelection(SceneManager.currentScene.getSenceName()
                    .length());
            loadModifiedScene();
        } else {
            loadNewScene();
        }
        initViews();
        setTips();
        bindEditors();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to StatsAgent in matching pairs.
        StatsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }

}
