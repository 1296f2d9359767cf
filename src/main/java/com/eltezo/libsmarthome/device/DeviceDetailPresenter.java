/*
 * Drives a device detail screen: the host activity passes in views, icon resource ids and message
 * strings through setters, calls init to get the DeviceManager and its Serial link, then calls
 * bindIntent to find out whether the intent carries a device, a group or a scene device, and fills
 * the views from it. For level-capable devices it asks Serial for the level, and
 * handleLevelBroadcast accepts later level updates, filtered by uid. When editing a scene it reads
 * and writes SceneManager.currentScene rather than sending commands, and onVerify stores the
 * chosen state, level and color there before finishing the activity. Decoded icons are kept in
 * fields so that recycleBitmaps can free them.
 */
package com.eltezo.libsmarthome.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.eltezo.libsmarthome.datainfo.ColorPickerView;
import com.eltezo.libsmarthome.datainfo.GradientSeekBar;
import com.eltezo.libsmarthome.datainfo.SceneManager;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.eltezo.zllctl.GroupInfo;
import com.eltezo.zllctl.Serial;

import java.util.List;

/**
 * Presenter class for device detail screens. Handles device control,
 * state management, serial communication and UI updates.
 */
public class DeviceDetailPresenter
{
    /**
     * iconSize is the target passed to decodeSampledResource for the main icon, and pictureScale
     * goes to decodeResourceLowMemory for the second image; being static, both are shared by every
     * instance.
     */
    private static int iconSize = 50, pictureScale = 1;

    /**
     * Kept only so that recycleBitmaps can free the most recently decoded icons.
     */
    private Bitmap currentBitmap, secondaryBitmap;

    private ImageView imageView;
    private ImageView secondImageView;
    /**
     * Drawable ids set by the host; updateDeviceImages picks among them by device type, and
     * firstIconRes or secondIconRes is the picture loaded into the color picker.
     */
    private int groupIconRes, onIconRes, offIconRes, firstIconRes, secondIconRes, secondaryIconRes, thirdIconRes;
    /**
     * For the two color temperature types, onVerify stores the low byte as param2 and the next
     * byte as param3, so 0x1A2B becomes 0x2B and 0x1A.
     */
    int colorValue;

    /**
     * Written to param2 and param3 of the scene entry by onVerify for every device type other than
     * the two color temperature ones.
     */
    byte sceneParam1, sceneParam2;

    /**
     * Initial color applied to the dimmer in addPicture.
     */
    private String colorHex = "fcd78b";

    int counter = 0;

    /**
     * Integer uids of the devices already in the scene being edited, taken from the "deviceUid"
     * extra; loadSceneState uses it to choose between stored scene values and the live device
     * state.
     */
    private List deviceUidList;

    private boolean modifyingScene = false;
    /**
     * While ignoreUpdates is true, handleLevelBroadcast drops every level update.
     */
    boolean ignoreUpdates = false, enabled = true;
    private String renameSuccessMessage, renameFailMessage, longNameMessage, emptyNameMessage, titleText;
    
    private Activity activity;
    private Button actionButton, secondaryButton;
    private ColorPickerView colorPicker;

    private DeviceManager dataManager;
    GradientSeekBar dimmer;
    /**
     * sceneDeviceInfo is the device being set up inside a scene; in that case bindIntent also
     * points deviceInfo at it.
     */
    DeviceInfo deviceInfo, sceneDeviceInfo;
    GroupInfo groupInfo;
    Handler handler;
    private LinearLayout panelLayout, contentLayout;
    private int panelWidth;
    private EditText nameEdit;

    private String actionText, sceneActionText;

    private TextView titleView;
    ToggleButton toggleButton;
    SeekBar seekBar;
    Serial serial;

    public DeviceDetailPresenter()
    {
    }

    /**
     * Loads resource i into the color picker, decodes and scales the same picture to fit the
     * panel, and adds the picker to contentLayout, so panelWidth, colorPicker and contentLayout
     * must be set first.
     */
    private void addPicture(int i)
    {
        colorPicker.loadBitmapResource(panelWidth, i);
        Bitmap bitmap = new BitmapUtils().decodeResourceArgb(activity.getResources(), i);
        // scale the picture to the panel width minus a 60px margin
        float f = (float) (((double) panelWidth - 60d) / bitmap.getWidth());
        Bitmap bitmap2 = Bitmap.createScaledBitmap(
                bitmap,
                (int) (bitmap.getWidth() * f), (int) (bitmap.getHeight() * f), true);
        // The unscaled decode is needed only to make the scaled copy, so its memory is freed
        // straight away.
        bitmap.recycle();
        colorPicker.setBitmap(bitmap2);
        // The picker is given 80 px more height than the picture.
        contentLayout.addView(colorPicker, new ViewGroup.LayoutParams(bitmap2.getWidth(), bitmap2.getHeight()+80));
        if (dimmer != null)
        {
            // The dimmer takes the picture's width and a 30 px height scaled by the same factor,
            // which is 60 px in the example above.
            dimmer.setSize(bitmap2.getWidth(), (int) (30F * f));
            dimmer.applyColor(colorHex);
        }
    }

    /**
     * Used when a device is being added to a scene: the toggle shows the device's current cached
     * state. Level-capable types first send a level request to Serial, and its reply is not read
     * here.
     */
    private void updateToggleState()
    {
        switch (sceneDeviceInfo.getDeviceId())
        {
            // Any other device type leaves the toggle as it is.
            default:
                break;

            case DeviceList.DEVICE_ID_DIMMABLE: 
            case DeviceList.DEVICE_ID_COLOR_ATABLE: 
            case DeviceList.DEVICE_ID_COLOR_TEMP1: 
            case DeviceList.DEVICE_ID_DIMMABLE2: 
            case DeviceList.DEVICE_ID_COLOR_PHILIPS: 
            case DeviceList.DEVICE_ID_COLOR_TEMP2:
                serial.getDeviceLevel(sceneDeviceInfo);
            // fall through

            case DeviceList.DEVICE_ID_SWITCH:
            case DeviceList.DEVICE_ID_SOCKET:
            case DeviceList.DEVICE_ID_CURTAIN:
                if (sceneDeviceInfo.getDeviceState() > 0)
                {
                    toggleButton.setChecked(true);
                } else
                {
                    toggleButton.setChecked(false);
                }
                break;
        }
    }

    /**
     * Fills the controls when an existing scene is being edited. bool records whether the device's
     * uid is in deviceUidList; if it is, the stored state and level from the scene entry are
     * shown, otherwise the live state is shown and the level is requested from Serial.
     */
    private void loadSceneState()
    {
        boolean bool = false;
        for (int i = 0; i < deviceUidList.size(); i++)
        {
            if (((Integer) deviceUidList.get(i)).intValue() == sceneDeviceInfo.getUId())
            {
                bool = true;
            }
        }

        int i = SceneManager.indexOfSceneId(sceneDeviceInfo.getUId());
        // With no scene entry for this uid, nothing is updated.
        if (i >= 0)
        {
            byte b = SceneManager.currentScene.senceDatas.get(i).getState();
            int level = SceneManager.currentScene.senceDatas.get(i).getParam1();
            switch (sceneDeviceInfo.getDeviceId())
            {
                default:
                    return;

                case DeviceList.DEVICE_ID_SWITCH:
                case DeviceList.DEVICE_ID_SOCKET:
                case DeviceList.DEVICE_ID_CURTAIN:
                    break;

                case DeviceList.DEVICE_ID_DIMMABLE: 
                case DeviceList.DEVICE_ID_COLOR_ATABLE: 
                case DeviceList.DEVICE_ID_COLOR_TEMP1: 
                case DeviceList.DEVICE_ID_DIMMABLE2: 
                case DeviceList.DEVICE_ID_COLOR_PHILIPS: 
                case DeviceList.DEVICE_ID_COLOR_TEMP2:
                    if (bool)
                    {
                        // the level is stored as a signed byte
                        if (dimmer != null)
                        {
                            // Example: a stored byte of -56 becomes 200, which reverses the (byte)
                            // cast in onVerify.
                            dimmer.setProgress(level < 0 ? level & 0xff : level);
                        }
                        if (seekBar != null)
                        {
                            seekBar.setProgress(level < 0 ? level & 0xff : level);
                        }
                    } else
                    {
                        serial.getDeviceLevel(sceneDeviceInfo);
                    }
                    break;
            }
            // Only switch, socket, curtain and level-capable types get here; every other type has
            // already returned.
            if (bool)
            {
                if (b > 0)
                {
                    toggleButton.setChecked(true);
                } else
                {
                    toggleButton.setChecked(false);
                }
            } else
            if (sceneDeviceInfo.getDeviceState() > 0)
            {
                toggleButton.setChecked(true);
            } else
            {
                toggleButton.setChecked(false);
            }
        }
    }

    /**
     * Sets the icons for deviceInfo's type. The two dimmable types show the on icon with a second
     * image and hide the picker panel. Color and color temperature types show an icon and build
     * the picker from firstIconRes or secondIconRes. Any other type only hides the seek bar.
     */
    private void updateDeviceImages()
    {
        switch (deviceInfo.getDeviceId())
        {
            default:
                if (seekBar != null)
                {
                    // Invisible rather than gone, so the seek bar still keeps its space in the layout.
                    seekBar.setVisibility(View.INVISIBLE);
                }
                break;

            case DeviceList.DEVICE_ID_DIMMABLE:
                currentBitmap = BitmapUtils.decodeSampledResource(
                        activity.getResources(), onIconRes,
                        iconSize);
                imageView.setImageBitmap(currentBitmap);
                // The second image and the picker panel are never shown together.
                secondImageView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                secondaryBitmap = BitmapUtils.decodeResourceLowMemory(
                        activity.getResources(), secondaryIconRes,
                        pictureScale);
                secondImageView.setImageBitmap(secondaryBitmap);
                break;

            case DeviceList.DEVICE_ID_COLOR_ATABLE:
                currentBitmap = BitmapUtils.decodeSampledResource(
                        activity.getResources(), offIconRes,
                        iconSize);
                imageView.setImageBitmap(currentBitmap);
                secondImageView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                addPicture(firstIconRes);
                break;

            case DeviceList.DEVICE_ID_COLOR_TEMP1:
                currentBitmap = BitmapUtils.decodeSampledResource(
                        activity.getResources(), thirdIconRes,
                        iconSize);
                imageView.setImageBitmap(currentBitmap);
                secondImageView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                addPicture(secondIconRes);
                break;

            case DeviceList.DEVICE_ID_DIMMABLE2: 
                currentBitmap = BitmapUtils.decodeSampledResource(
                        activity.getResources(), onIconRes,
                        iconSize);
                imageView.setImageBitmap(currentBitmap);
                secondImageView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                secondaryBitmap = BitmapUtils.decodeResourceLowMemory(
                        activity.getResources(), secondaryIconRes,
                        pictureScale);
                secondImageView.setImageBitmap(secondaryBitmap);
                break;

            case DeviceList.DEVICE_ID_COLOR_PHILIPS: 
                currentBitmap = BitmapUtils.decodeSampledResource(
                        activity.getResources(), offIconRes,
                        iconSize);
                imageView.setImageBitmap(currentBitmap);
                secondImageView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                addPicture(firstIconRes);
                break;

            case DeviceList.DEVICE_ID_COLOR_TEMP2:
                currentBitmap = BitmapUtils.decodeSampledResource(
                        activity.getResources(), thirdIconRes,
                        iconSize);
                imageView.setImageBitmap(currentBitmap);
                secondImageView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                addPicture(secondIconRes);
                break;
        }
    }

    public DeviceManager getDataManager()
    {
        return dataManager;
    }

    public void setGroupIconRes(int i)
    {
        groupIconRes = i;
    }

    /**
     * Must run before bindIntent, deleteDevice or renameDevice, because they use serial and
     * dataManager; creating the manager only when it is null stops a repeated call from replacing
     * it.
     */
    public void init(Activity activity)
    {
        this.activity = activity;
        if (dataManager == null)
        {
            dataManager = new DeviceManager();
            serial = dataManager.getSerial();
        }
    }

    /**
     * The intent carries "uId" and "level", each -1 when absent. An update for the main device
     * moves both the dimmer and the seek bar, an update for the scene device moves only the
     * dimmer, and any other uid is ignored.
     */
    public void handleLevelBroadcast(Intent intent)
    {
        if (!ignoreUpdates)
        {
            int uId = intent.getIntExtra("uId", -1);
            if (deviceInfo != null && uId == deviceInfo.getUId())
            {
                int level = intent.getIntExtra("level", -1);
                if (dimmer != null)
                {
                    dimmer.setProgress(level);
                }
                if (seekBar != null)
                {
                    seekBar.setProgress(level);
                }
            } else
            if (sceneDeviceInfo != null && uId == sceneDeviceInfo.getUId())
            {
                int level = intent.getIntExtra("level", -1);
                if (dimmer != null)
                {
                    dimmer.setProgress(level);
                }
            }
        }
    }

    public void setActionButton(Button button)
    {
        actionButton = button;
    }

    public void setNameEdit(EditText edittext)
    {
        nameEdit = edittext;
    }

    public void setImageView(ImageView imageview)
    {
        imageView = imageview;
    }

    public void setPanelLayout(LinearLayout linearlayout)
    {
        panelLayout = linearlayout;
    }

    public void setSeekBar(SeekBar seekbar)
    {
        seekBar = seekbar;
    }

    public void setTitleView(TextView textview)
    {
        titleView = textview;
    }

    public void setToggleButton(ToggleButton togglebutton)
    {
        toggleButton = togglebutton;
    }

    public void setTitleText(String s)
    {
        titleText = s;
    }

    /**
     * Checks the "dinfo", "ginfo" and "sence_dinfo" extras in that order and sets up the screen
     * for the first one present. Returns 1 for a device, 2 for a group, 3 for a scene device and
     * -1 for none. Views, icon ids and init must be in place first.
     */
    public int bindIntent(Intent intent)
    {
        byte byte0;
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("dinfo");
        groupInfo = (GroupInfo) intent.getSerializableExtra("ginfo");
        sceneDeviceInfo = (DeviceInfo) intent.getSerializableExtra("sence_dinfo");

        if (deviceInfo != null)
        {
            // A missing "permission" extra counts as allowed; when it is false the action button
            // is hidden, the second button is removed and renaming is disabled.
            if (intent.getBooleanExtra("permission", true))
            {
                if (actionButton != null)
                {
                    actionButton.setVisibility(View.VISIBLE);
                }
                if (secondaryButton != null)
                {
                    secondaryButton.setText(actionText);
                    secondaryButton.setVisibility(View.VISIBLE);
                }
            } else
            {
                if (actionButton != null)
                {
                    actionButton.setVisibility(View.INVISIBLE);
                }
                if (secondaryButton != null)
                {
                    secondaryButton.setVisibility(View.GONE);
                }
                if (nameEdit != null)
                {
                    nameEdit.setEnabled(false);
                }
            }
            if (titleView != null)
            {
                titleView.setText(titleText);
            }
            if (nameEdit != null)
            {
                nameEdit.setText(deviceInfo.getDeviceName());
                // Places the cursor after the last character of the name.
                nameEdit.setSelection(deviceInfo.getDeviceName().length());
            }
            // This only requests the level; the toggle below still shows the cached state.
            serial.getDeviceLevel(deviceInfo);
            if (toggleButton != null)
            {
                if (deviceInfo.getDeviceState() > 0)
                {
                    toggleButton.setChecked(true);
                } else
                {
                    toggleButton.setChecked(false);
                }
            }
            updateDeviceImages();
            byte0 = 1;
        }else
        if (groupInfo != null)
        {
            // This branch has no null checks, so actionButton, secondImageView, imageView,
            // nameEdit, contentLayout and the color picker must all be set before a group is
            // shown.
            actionButton.setVisibility(View.INVISIBLE);
            secondImageView.setVisibility(View.GONE);
            currentBitmap = BitmapUtils.decodeSampledResource(activity.getResources(), groupIconRes, iconSize);
            imageView.setImageBitmap(currentBitmap);
            nameEdit.setText(groupInfo.getGroupName());
            nameEdit.setEnabled(false);
            contentLayout.setVisibility(View.VISIBLE);
            addPicture(firstIconRes);
            byte0 = 2;
        } else
        if (sceneDeviceInfo != null)
        {
            if (titleView != null)
            {
                titleView.setText(sceneDeviceInfo.getDeviceName());
            }
            if (secondaryButton != null)
            {
                secondaryButton.setText(sceneActionText);
                secondaryButton.setVisibility(View.VISIBLE);
            }
            if (panelLayout != null)
            {
                // INVISIBLE keeps the panel's space in the layout while it is hidden.
                panelLayout.setVisibility(View.INVISIBLE);
            }
            // "isModifySence" chooses between editing an entry already in the scene and adding a
            // device to it.
            modifyingScene = intent.getBooleanExtra("isModifySence", false);
            if (modifyingScene)
            {
                deviceUidList = intent.getIntegerArrayListExtra("deviceUid");
                loadSceneState();
            } else
            {
                updateToggleState();
            }
            // updateDeviceImages reads deviceInfo, so the scene device is copied there first; from
            // then on handleLevelBroadcast and deleteDevice also act on it.
            deviceInfo = sceneDeviceInfo;
            updateDeviceImages();
            return 3;
        } else
        {
            byte0 = -1;
        }
        return byte0;
    }

    public Handler getHandler()
    {
        return handler;
    }

    public void setOffIconRes(int i)
    {
        offIconRes = i;
    }

    public void setSecondaryButton(Button button)
    {
        secondaryButton = button;
    }

    public void setSecondImageView(ImageView imageview)
    {
        secondImageView = imageview;
    }

    public void setContentLayout(LinearLayout linearlayout)
    {
        contentLayout = linearlayout;
    }

    public void setActionText(String s)
    {
        actionText = s;
    }

    public void closeColorPicker()
    {
        if (colorPicker != null)
        {
            colorPicker.recycleBitmaps();
        }
    }

    public void setSceneActionText(String s)
    {
        sceneActionText = s;
    }

    public void setOnIconRes(int i)
    {
        onIconRes = i;
    }

    /**
     * getHandler returns null until this method has run.
     */
    public void initHandler()
    {
        handler = new LevelPollHandler(this);
    }

    public void setEmptyNameMessage(String s)
    {
        emptyNameMessage = s;
    }

    public void setSecondaryIconRes(int i)
    {
        secondaryIconRes = i;
    }

    /**
     * Frees the old picker's bitmaps before replacing it; this must run before bindIntent for
     * color types, because addPicture uses colorPicker.
     */
    public void initColorPicker()
    {
        if (colorPicker != null)
        {
            colorPicker.recycleBitmaps();
        }
        colorPicker = new ColorPickerView(activity, null);
    }

    public void setLongNameMessage(String s)
    {
        longNameMessage = s;
    }

    public void setThirdIconRes(int i)
    {
        thirdIconRes = i;
    }

    /**
     * Listeners are attached only to views that are already set, so call this after the setters
     * and initColorPicker.
     */
    public void bindListeners()
    {
        if (toggleButton != null)
        {
            toggleButton.setOnClickListener(new PowerToggleListener(this));
        }
        if (dimmer != null)
        {
            dimmer.setOnSeekBarChangeListener(new LevelSeekListener(this));
        }
        if (seekBar != null)
        {
            seekBar.setOnSeekBarChangeListener(new ColorSeekListener(this));
        }
        if (colorPicker != null)
        {
            colorPicker.setOnColorChangedListener(new ColorControlListener(this));
        }
    }

    public void setRenameSuccessMessage(String s)
    {
        renameSuccessMessage = s;
    }

    public void setFirstIconRes(int i)
    {
        firstIconRes = i;
    }

    /**
     * Saves the controls into the scene entry whose id equals sceneDeviceInfo's uid, found by a
     * linear scan; if no entry matches, nothing is written, but the activity still finishes.
     */
    public void onVerify()
    {
        int i;

        for (i = 0; i < SceneManager.currentScene.senceDatas.size() && SceneManager.currentScene.senceDatas.get(i).getId() != sceneDeviceInfo.getUId(); i++)
        {
        }
        if (i != SceneManager.currentScene.senceDatas.size() && SceneManager.currentScene.senceDatas.size() > 0)
        {
            int j;
            byte byte1;

            // The level comes from the seek bar when it exists, otherwise from the dimmer,
            // otherwise 0.
            if (dimmer != null)
            {
                j = dimmer.getProgress();
            } else
            {
                j = 0;
            }
            if (seekBar != null)
            {
                j = seekBar.getProgress();
            }
            if (toggleButton != null)
            {
                byte1 = ((byte) (toggleButton.isChecked() ? 1 : 0));
            } else
            {
                // Without a toggle, the device is stored as on.
                byte1 = 1;
            }
            SceneManager.currentScene.senceDatas.get(i).setDeviceId(sceneDeviceInfo.getDeviceId());
            SceneManager.currentScene.senceDatas.get(i).setState(byte1);
            // The cast stores a level of 200 as -56; loadSceneState reverses this with & 0xff.
            SceneManager.currentScene.senceDatas.get(i).setParam1((byte) j);
            if (sceneDeviceInfo.getDeviceId() != DeviceList.DEVICE_ID_COLOR_TEMP1 && sceneDeviceInfo.getDeviceId() != DeviceList.DEVICE_ID_COLOR_TEMP2)
            {
                SceneManager.currentScene.senceDatas.get(i).setParam2(sceneParam1);
                SceneManager.currentScene.senceDatas.get(i).setParam3(sceneParam2);
            } else
            {
                SceneManager.currentScene.senceDatas.get(i).setParam2((byte) (colorValue & 0xff));
                SceneManager.currentScene.senceDatas.get(i).setParam3((byte) (colorValue >> 8 & 0xff));
            }
        }
        activity.finish();
    }

    public void setRenameFailMessage(String s)
    {
        renameFailMessage = s;
    }

    public void setSecondIconRes(int i)
    {
        secondIconRes = i;
    }

    /**
     * Sends the delete through Serial and then removes the uid from DeviceManager; in the scene
     * case deviceInfo is the scene device.
     */
    public void deleteDevice()
    {
        if (deviceInfo != null)
        {
            serial.deleteDevice(deviceInfo);
            dataManager.removeDevice(deviceInfo.getUId());
        }
    }

    /**
     * The new name comes from nameEdit, and s is only the action of the broadcast sent on success.
     * An empty trimmed name, a name that is too long, and a failed change each show their own
     * message.
     */
    public void renameDevice(String s)
    {
        String s2 = nameEdit.getText().toString().trim();
        if (s2 != null && !s2.equals(""))
        {
            // The limit counts bytes in the platform default charset, so nine two-byte characters
            // (18 bytes) are refused.
            if (s2.getBytes().length > 17)
            {
                Toast.makeText(activity, longNameMessage, Toast.LENGTH_SHORT).show();
            } else
            if (deviceInfo != null)
            {
                int i = serial.ChangeDeviceName(deviceInfo, s2.getBytes());
                // The cached name is updated only when the gateway took it.
                if (i > 0)
                {
                    dataManager.renameDevice(deviceInfo.getUId(), s2);
                    Toast.makeText(activity, renameSuccessMessage, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(s);
                    activity.sendBroadcast(intent);
                } else
                {
                    Toast.makeText(activity, renameFailMessage, Toast.LENGTH_LONG).show();
                }
            }
        } else
        {
            Toast.makeText(activity, emptyNameMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void setPanelWidth(int i)
    {
        panelWidth = i;
    }

    /**
     * Goes back as the back key does.
     */
    public void sendBackKey()
    {
        activity.onBackPressed();
    }

    /**
     * Frees the icon bitmaps; the views still showing them must not draw them afterwards.
     */
    public void recycleBitmaps()
    {
        if (currentBitmap != null)
        {
            currentBitmap.recycle();
        }
        if (secondaryBitmap != null)
        {
            secondaryBitmap.recycle();
        }
    }
}
