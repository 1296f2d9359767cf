/*
 * Keeps the app's in-memory registry of devices, groups, scenes, tasks, timers, sensor entries and
 * cameras, filled from broadcast intents and read back by device category. All of these lists are
 * static, so every DeviceManager instance shares them, while the context, serial and database
 * belong to each instance. initSerial must run before addScene, addGroup or addDevice, which read
 * the database. The action strings and toast texts must be set before sendAllActions or the
 * password checks use them. The add methods skip entries already present by name, uid or id, then
 * send a broadcast so listeners can reload. Cameras travel as "uid|...name|...passwd|..." strings,
 * from the intent or the preferences into cameraInfos, and from there as copies into cameraList.
 */
package com.eltezo.libsmarthome.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import com.eltezo.database.DbHelper;
import com.eltezo.database.SmartHomeDao;
import com.eltezo.libsmarthome.datainfo.CameraDevice;
import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.DeviceList;
import com.eltezo.zllctl.GroupInfo;
import com.eltezo.zllctl.SenceInfo;
import com.eltezo.zllctl.Serial;
import com.eltezo.zllctl.TaskDeviceAction;
import com.eltezo.zllctl.TaskDeviceDetails;
import com.eltezo.zllctl.TaskInfo;
import com.eltezo.zllctl.TimerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DeviceManager {
    /**
     * Static like the other lists, so all instances see one registry; the getters return this same
     * live list, not a copy, so callers' edits change it.
     */
    private static List devices = new ArrayList();
    private static List groups = new ArrayList();
    public static List scenes = new ArrayList();
    private static List tasks = new ArrayList();
    /**
     * Sensor entries keyed by uid, attribute id and cluster id together, so one device uid can
     * have several entries here; only addDevice fills it.
     */
    private static List sensorDevices = new ArrayList();
    private static List timers = new ArrayList();
    private static List taskDetails = new ArrayList();
    /**
     * Cameras parsed from the intent or the preferences; cameraList is rebuilt from this list.
     */
    private static List cameraInfos = new ArrayList();
    private static List cameraList = new ArrayList();
    private static List pendingList = new ArrayList();

    private static DbHelper helper = new DbHelper();
    /**
     * True until the first addScene call, which then clears the database's widget scenes once
     * while the class stays loaded.
     */
    private static boolean firstLoad = true;
    private static boolean permissionGranted = false;
    private static String separator = " ";
    private static String extraText = "";


    private static String actionScene;

    private static String actionTask;
    private static String actionTimer;
    private static String actionGroup;
    private static String actionDevice;

    /**
     * The scene most recently created by addScene.
     */
    private SenceInfo currentScene;

    private Serial serial;
    private Context context;
    private SmartHomeDao database;

    private CameraDevice cameraInfo;

    /**
     * Set only by setUserPassword; while it is null, checkPassword shows noPasswordMessage and
     * changePassword treats every old password as a mismatch.
     */
    private static String userPassword;

    //SharedPreferences
    private SharedPreferences prefs;


    // Strings shown in Toast for error messages
    private static String noPasswordMessage;
    private static String lengthErrorMessage;
    private static String successMessage;
    private static String mismatchMessage;
    private static String repeatMismatchMessage;

    /**
     * Mirrors the string set stored under "camera" in UIDPrefsFile; loadCameras replaces it and
     * updateCameras refills it.
     */
    private Set cameraSet = new HashSet();

    public DeviceManager(){

    }
    public  DeviceManager(Context context){
        this.context = context;
    }



    /**
     * Sorts the devices by name.
     */
    private void sortDevices()
    {
        // The comparator calls getDeviceName on both sides, so every listed device needs a
        // non-null name by the time this sort runs.
        if (!devices.isEmpty())
        {
            Collections.sort(devices, new DeviceNameComparator(this));
        }
    }

    /**
     * Saves the permission flag to the preferences.
     *
     * @param  context
     * @param  permission - boolean
     *
     */
    public void savePermission(Context context, boolean permission) {
        // commit writes synchronously, so the flag is on disk before this returns.
        prefs = context.getSharedPreferences("PASSWDPrefsFile", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("permission", permission);
        editor.commit();
    }

    /**
     * Reads the saved permission flag, true if none was saved.
     *
     * @param  context
     */
    public boolean loadPermission(Context context) {
        prefs = context.getSharedPreferences("PASSWDPrefsFile", context.MODE_PRIVATE);
        // Defaults to true when no flag was ever saved.
        return prefs.getBoolean("permission", true);
    }



    /**
     * Set Separator String
     */
    public void setSeparator(String separator) {
        // The field is static, so this value is shared by all instances.
        this.separator = separator;
    }
    /**
     * Get separator String
     */
    public String getSeparator() {
        return separator;
    }
    /**
     * Set Extra Text
     */
    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }
    /**
     * Get Extra text String
     */
    public String getExtraText() {
        return extraText;
    }

    /**
     * Set the permission state.
     *
     * @param   permission
     *
     */
    public void setPermissionGranted(boolean permission) {
        permissionGranted = permission;
    }

    /**
     * Get Permission status, either on the "granted" or "not granted" state
     *
     * @return permission state
     */
    public boolean isPermissionGranted() {
        return permissionGranted;
    }

    /**
     * Check whether the entered password matches the saved one.
     * Returns 1 when it matches, otherwise -1.
     *
     *
     */
    public int checkPassword(Activity activity, EditText editTextPassword) {
        // The saved password comes from setUserPassword, not from the preferences.
        String savedPass = getUserPassword();
        String password = editTextPassword.getText().toString().trim();
        if (null == savedPass)
        {
            Toast.makeText(activity,noPasswordMessage, Toast.LENGTH_LONG).show();
            return -1;
        }
        // Length counts bytes from getBytes, not characters: 4 to 30 bytes pass. With Android's
        // UTF-8 default charset, "é" counts as two bytes.
        if ((password.getBytes().length < 4) || (password.getBytes().length > 30))
        {
            Toast.makeText(activity, lengthErrorMessage, Toast.LENGTH_LONG).show();
            return -1;
        }
        // On a match the permission is stored, then every list action is broadcast so listeners
        // reload.
        if (password.equals(savedPass))
        {
            savePermission(activity, true);
            sendAllActions(activity);
            Toast.makeText(activity, successMessage, Toast.LENGTH_SHORT).show();
            return 1;
        }
        if (!password.equals(savedPass))
        {
            Toast.makeText(activity, mismatchMessage, Toast.LENGTH_LONG).show();
            return -1;
        }
        return 0;
    }


    /**
     * Change the user password after checking the old one and the confirmation.
     * Returns the result of Serial.setUserString, 0 without a serial, -1 on an input error.
     */
    public int changePassword(Activity activity, EditText oldView, EditText newView, EditText confirmView) {
        int ret = -1;
        String savedPass = getUserPassword();
        String oldPass = oldView.getText().toString().trim();
        String newPass = newView.getText().toString().trim();
        String confirmPass = confirmView.getText().toString().trim();

        // Each field must be 1 to 30 bytes; unlike checkPassword there is no 4-byte minimum here.
        if (oldPass.getBytes().length == 0 || oldPass.getBytes().length > 30
                || newPass.getBytes().length == 0 || newPass.getBytes().length > 30
                || confirmPass.getBytes().length == 0 || confirmPass.getBytes().length > 30) {
            Toast.makeText(activity, lengthErrorMessage, Toast.LENGTH_LONG).show();
            return -1;
        }

        // A null saved password never equals the entered text, so it lands in the mismatch branch.
        if (!oldPass.equals(savedPass))
        {
            Toast.makeText(activity, mismatchMessage, Toast.LENGTH_LONG).show();
            return -1;
        }
        if (!newPass.equals(confirmPass))
        {
            Toast.makeText(activity, repeatMismatchMessage, Toast.LENGTH_LONG).show();
            return -1;
        }

        // The new password goes only to the serial; userPassword keeps its old value until
        // setUserPassword is called again.
        if (null != serial) {
            ret = serial.setUserString(confirmPass);
        } else {
            ret = 0;
        }

        return ret;
    }



    //initialize and clear all the lists
    public void initSerial(){
        // Builds this instance's Serial and database handle; addScene, addGroup and addDevice
        // depend on the database set here.
        serial = new Serial();
        serial.setmContext(context);
        database = SmartHomeDao.getInstance(context);
    }
    public void clearTasks(){
        tasks.clear();
    }
    public void clearDevices(){
        devices.clear();
    }
    public void clearGroups(){
        groups.clear();
    }

    public void clearScenes(){
        scenes.clear();
    }
    //Returns list of different type
    public List getControllerDevices(){
        List controllerDevices = new ArrayList();
        int index = 0;
        while( index < devices.size())
        {
            DeviceInfo dInfo = ((DeviceInfo)devices.get(index));
            // Keeps only the six listed device ids; any other id is skipped.
            if(dInfo.getDeviceId() == DeviceList.DEVICE_ID_DIMMABLE || dInfo.getDeviceId() == DeviceList.DEVICE_ID_DIMMABLE2   || dInfo.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP1 ||  dInfo.getDeviceId() == DeviceList.DEVICE_ID_COLOR_TEMP2 || dInfo.getDeviceId() == DeviceList.DEVICE_ID_COLOR_ATABLE || dInfo.getDeviceId() == DeviceList.DEVICE_ID_COLOR_PHILIPS )
                controllerDevices.add(dInfo);
            index++;
        }
        return controllerDevices;
    }
    public List getLightDevices(){
        List lightDevices = new ArrayList();
        int index = 0;
        while( index < devices.size())
        {
            DeviceInfo dInfo = ((DeviceInfo)devices.get(index));
            if(dInfo.getDeviceId() == DeviceList.DEVICE_ID_THTB1 || dInfo.getDeviceId() == DeviceList.DEVICE_ID_THTB2 )
                lightDevices.add(dInfo);
            index++;
        }
        return lightDevices;
    }
    public List getSpecialDevices(){
        List specialDevices = new ArrayList();
        int index = 0;
        while( index < devices.size())
        {
            DeviceInfo dInfo = ((DeviceInfo)devices.get(index));
            if(dInfo.getDeviceId() == DeviceList.DEVICE_ID_PM250)
                specialDevices.add(dInfo);
            index++;
        }
        return specialDevices;
    }
    public List getDevicesWithSensor(){
        // This local list shadows the static sensorDevices: it is built fresh from devices and
        // holds every device flagged with a sensor except scene switches.
        List sensorDevices = new ArrayList();
        int index = 0;
        while( index < devices.size())
        {
            DeviceInfo dInfo = ((DeviceInfo)devices.get(index));
            if((dInfo.getDeviceId() != DeviceList.DEVICE_ID_SWITCH_SCENE) &&(dInfo.hasSensor == 1))
                sensorDevices.add(dInfo);
            index++;
        }
        return sensorDevices;
    }
    public List getDimmableDevices(){
        List lightDevices = new ArrayList();
        int index = 0;
        while( index < devices.size())
        {
            DeviceInfo dInfo = ((DeviceInfo)devices.get(index));
            // Everything except light switches counts, but a DIMMABLE2 device counts only when
            // hasDimmable is 1; a DIMMABLE2 device with hasDimmable 0 is left out.
            if(dInfo.getDeviceId() != DeviceList.DEVICE_ID_SWITCH_LIGHT)
            {
                if(dInfo.getDeviceId() == DeviceList.DEVICE_ID_DIMMABLE2)  {
                    if(dInfo.hasDimmable == 1)
                        lightDevices.add(dInfo);
                }
                else
                    lightDevices.add(dInfo);
            }
            index++;
        }
        return lightDevices;
    }
    public List getSwitchableDevices(){
        List lightDevices = new ArrayList();
        int index = 0;
        while( index < devices.size())
        {
            DeviceInfo dInfo = ((DeviceInfo)devices.get(index));
            if(dInfo.getDeviceId() != DeviceList.DEVICE_ID_SWITCH_LIGHT)
            {
                // IR control devices are included even when their switchable flag is not 1.
                if((dInfo.hasSwitchable == 1) || (dInfo.getDeviceId() == DeviceList.DEVICE_ID_IR_CONTROL))
                    lightDevices.add(dInfo);
            }
            index++;
        }
        return lightDevices;
    }
    public List getRelayDevices(){
        List lightDevices = new ArrayList();
        int index = 0;
        while( index < devices.size())
        {
            DeviceInfo dInfo = ((DeviceInfo)devices.get(index));
            // Unlike getSwitchableDevices, curtains are excluded and IR control devices get no
            // exception.
            if((dInfo.getDeviceId() != DeviceList.DEVICE_ID_SWITCH_LIGHT)&&(dInfo.getDeviceId() != DeviceList.DEVICE_ID_CURTAIN))
            {
                if(dInfo.hasSwitchable == 1)
                    lightDevices.add(dInfo);
            }
            index++;
        }
        return lightDevices;
    }
    public List getDimmerSwitches(){
        List lightDevices = new ArrayList();
        int index = 0;
        while( index < devices.size())
        {
            DeviceInfo dInfo = ((DeviceInfo)devices.get(index));
            // A device needs both flags set to 1 to be added here.
            if(dInfo.hasSwitchable == 1 && dInfo.hasDimmable == 1)
                lightDevices.add(dInfo);
            // A Philips color device is added whatever its flags, so one that also has both flags
            // set appears twice.
            if(dInfo.getDeviceId() == DeviceList.DEVICE_ID_COLOR_PHILIPS)
                lightDevices.add(dInfo);
            index++;
        }
        return lightDevices;
    }

    public  List getCurtainDevices(){
        List DevicesList = new ArrayList();
        int index = 0;
        while( index < devices.size())
        {
            DeviceInfo dInfo = ((DeviceInfo)devices.get(index));
            if(dInfo.getDeviceId() == DeviceList.DEVICE_ID_CURTAIN )
                DevicesList.add(dInfo);
            index++;
        }
        return DevicesList;
    }

    public  List getSwitchDevices(){
        List DevicesList = new ArrayList();
        int index = 0;
        while( index < devices.size())
        {
            DeviceInfo dInfo = ((DeviceInfo)devices.get(index));
            if(dInfo.getDeviceId() == DeviceList.DEVICE_ID_SWITCH || dInfo.getDeviceId() == DeviceList.DEVICE_ID_SAL || dInfo.getDeviceId() == DeviceList.DEVICE_ID_NOTEPAPER)
                DevicesList.add(dInfo);
            index++;
        }
        return DevicesList;
    }

    public  List getOtherDevices(){
        List DevicesList = new ArrayList();
        int index = 0;
        while( index < devices.size())
        {
            DeviceInfo dInfo = ((DeviceInfo)devices.get(index));
            if(dInfo.getDeviceId() == DeviceList.DEVICE_ID_IR_CONTROL || dInfo.getDeviceId() == DeviceList.DEVICE_ID_SWITCH_SCENE || dInfo.getDeviceId() == DeviceList.DEVICE_ID_CUSTOM || dInfo.getDeviceId() == DeviceList.DEVICE_ID_CONTROL || dInfo.getDeviceId() == DeviceList.DEVICE_ID_FAS)
                DevicesList.add(dInfo);
            index++;
        }
        return DevicesList;
    }

    public  List getSocketDevices(){
        List DevicesList = new ArrayList();
        int index = 0;
        while( index < devices.size())
        {
            DeviceInfo dInfo = ((DeviceInfo)devices.get(index));
            if(dInfo.getDeviceId() == DeviceList.DEVICE_ID_SOCKET)
                DevicesList.add(dInfo);
            index++;
        }
        return DevicesList;
    }
    /**
     * Set the user password from the intent.
     *
     * @param   intent : intent carrying the user password
     */
    public void setUserPassword(Intent intent) {
        // Reads the "userPasswd" extra; a missing extra stores null.
        userPassword = intent.getStringExtra("userPasswd");
    }
    /**
     * Get Saved User Password
     *
     * @return  string : password
     */
    public static String getUserPassword() {
        return userPassword;
    }

    /**
     * Get TimerInfo index stored in the list.
     *
     * @param  timerId
     */
    public int findTimerIndex(int timerId)
    {
        int index = 0;
        while (index < timers.size())
        {
            // Linear scan; the first timer with the id wins, and -1 means none.
            if (((TimerInfo)timers.get(index)).getTimerId() == timerId){
                return index;
            }
            index++;
        }
        return -1;
    }



    /**
     * Get TaskInfo index stored in the list.
     *
     * @param  taskName
     */

    public int findTaskIndex(String taskName){
        int index = 0;
        while (index < tasks.size()) {
            // Exact, case-sensitive name match; the first match wins.
            if (((TaskInfo) tasks.get(index)).getTaskName().equals(taskName)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Get TaskDetails index stored in the list.
     *
     * @param  taskName
     */
    public int findTaskDetailsIndex(String taskName){
        int index = 0;
        while (index < taskDetails.size()) {
            // Matches on the name of the TaskInfo held inside each details entry.
            if (((TaskDeviceDetails) taskDetails.get(index)).getTaskInfo().getTaskName().equals(taskName)) {
                return index;
            }
            index++;
        }
        return -1;
    }


    /**
     * Get GroupInfo index stored in the list.
     *
     * @param  groupName
     */
    public int findGroupIndex(String groupName){
        int index = 0;
        while (index < groups.size())
        {
            if (((GroupInfo)groups.get(index)).getGroupName().equals(groupName)){
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Get DeviceInfo index stored in the list based on UId.
     *
     * @param  uId
     */
    public int findDeviceIndex(int uId){
        int index = 0;
        while (index < devices.size())
        {
            if (((DeviceInfo)devices.get(index)).getUId() == uId)
            {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Get DeviceInfo index stored in the list based on UId Masked with 0xFFFF.
     *
     * @param  uId
     */
    public int findDeviceIndexMasked(int uId){
        int index = 0;
        while (index < devices.size())
        {
            // Only the low 16 bits are compared, so uid 0x12345678 matches 0x00005678 and any
            // other uid ending in 0x5678.
            if (((((DeviceInfo)devices.get(index)).getUId() & 65535)) == ((uId & 65535)))
            {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Find Sensor Device Index based on Uid, Cluster Id and Attribute Id
     *
     * @param  uId : Device Unique Id
     * @param  attribId : Attribute Id from Device
     * @param  clusterId : Cluster Id from Device
     *
     */
    public int findSensorDeviceIndex(int uId, short attribId, short clusterId) {
        int index = 0;
        while (index < sensorDevices.size()){
            // Uid, attribute id and cluster id must all match, the same key addDevice uses.
            if((((DeviceInfo)sensorDevices.get(index)).getUId() == uId) && (((DeviceInfo)sensorDevices.get(index)).getAttribID() == attribId) && (((DeviceInfo)sensorDevices.get(index)).getClusterId() == clusterId ) )
                return index;
            index++;
        }
        return -1;
    }

    /**
     * Get SenceInfo index stored in the list.
     *
     * @param  sceneName
     */
    public int findSceneIndex(String sceneName){
        int index = 0;
        while (index < scenes.size())
        {
            if (((SenceInfo)scenes.get(index)).getSenceName().equals(sceneName)){
                return index;
            }
            index++;
        }
        return -1;
    }


    /**
     * Renames every scene in the local list that has the given id.
     *
     * @param sceneId sets which scene to rename
     * @param senceName what is the new scene name
     */
    public void renameScene(int sceneId,String senceName){
        for(int index = 0; index < DeviceManager.scenes.size(); index++)
        {
            // Matches by id, not name, so every scene with this id is renamed.
            if (sceneId == ((SenceInfo)DeviceManager.scenes.get(index)).getSenceId())
            {
                ((SenceInfo)DeviceManager.scenes.get(index)).setSenceName(senceName);
            }
        }
    }
    /**
     * Saves the user name and password from the intent to the preferences
     * as "userName" and "userPass".
     *
     * @param context
     * @param intent carries the user name and password
     */
    public void saveLogin(Context context, Intent intent) {
        String strUserName = intent.getStringExtra("uname");
        String strUserPwd = intent.getStringExtra("passwd");

        SharedPreferences.Editor editor = context.getSharedPreferences("FBPrefsFile", context.MODE_PRIVATE).edit();
        // Both extras must be present, since trim is called on each of them.
        editor.putString("userName", strUserName.trim());
        editor.putString("userPass", strUserPwd.trim());

        editor.commit();
    }
    /**
     * Add scene to scene vector if it isn't added.
     *
     * @param context
     * @param intent
     * @param sceneAction
     */
    public List addScene(Context context, Intent intent, String sceneAction){

        // only on the first scene received
        if (firstLoad) {
            // The flag drops first so the clear happens once; scenes then re-enter the table one
            // by one as they arrive.
            firstLoad = false;
            database.clearWidgetScenes();
        }
        String senceName = intent.getStringExtra("senceName");
        // A missing "senceId" extra gives -1.
        short senceId = intent.getShortExtra("senceId",(byte)-1);
        int sceneIndex = findSceneIndex(senceName);
        // Only a scene whose name is new is created, stored and broadcast.
        if(sceneIndex < 0){
            currentScene = new SenceInfo();
            currentScene.setSenceName(senceName);
            currentScene.setSenceId(senceId);

            if (null != database) {
                //icon path
                String senceIconPath = database.getSceneIconPath(senceName);
                // A null path leaves the scene's icon path unset.
                if ((null != senceIconPath) && (senceIconPath != "")) {
                    currentScene.setSenceIconPath(senceIconPath);
                }
                int datsbase_scene = database.hasWidgetScene(senceName);
                // a row saved by the scene editor before the gateway gave the id is renewed
                if (datsbase_scene != 1 || database.deleteWidgetScene(currentScene) > 0) {
                    database.insertWidgetScene(currentScene);
                }
            }

            scenes.add(currentScene);
            context.sendBroadcast(new Intent(sceneAction));
        } else {
            ((SenceInfo)scenes.get(sceneIndex)).setSenceId(senceId);
        }

        // For a name already in the list only its id is refreshed, and no broadcast is sent.
        return scenes;
    }

    /**
     * Parses the camera from the intent, adds it to "cameraInfos", rebuilds "cameraList"
     * and sends the broadcast.
     */

    public void addCamera(Context context, Intent intent, String CameraAction) {
        String strCamera = intent.getStringExtra("newcamera");
        CameraDevice cameraInfo = new CameraDevice();
        // Expects "uid|<uid>name|<name>passwd|<password>". With "uid|0012name|campasswd|xy", the
        // uid becomes "12", the user name "cam" and the password "xy". Without all three markers,
        // an empty CameraDevice is still added.
        if(strCamera.contains("uid|") && strCamera.contains("name|") && strCamera.contains("passwd|")){
            String strUID = strCamera.split("uid\\|")[1].split("name\\|")[0];
            // drop leading zeros of the uid
            while (strUID.startsWith("0")) {
                strUID = strUID.substring(1);
            }
            cameraInfo.setUid(strUID);
            cameraInfo.setUsername(strCamera.split("name\\|")[1].split("passwd\\|")[0]);
            // The -1 limit keeps a trailing empty piece, so "...passwd|" with no password yields
            // index 1 as "" instead of failing.
            cameraInfo.setDevicePassword(strCamera.split("name\\|")[1].split("passwd\\|", -1)[1]);
        }
        cameraInfos.add(cameraInfo);

        // Cleared first because rebuildCameraList appends; without this, each call would duplicate
        // every camera.
        if (!cameraList.isEmpty()) {
            cameraList.clear();
        }
        rebuildCameraList();

        context.sendBroadcast(new Intent(CameraAction));
   }
    /**
     * Adds a copy of every camera in "cameraInfos" to "cameraList".
     */

    public void rebuildCameraList() {
        if (!cameraInfos.isEmpty()) {
            for (int i = 0; i < cameraInfos.size(); i++) {
                    // Copies each camera into a new CameraDevice with the fixed string "admin" as
                    // its third argument, reusing the cameraInfo field for each copy.
                    cameraInfo = new CameraDevice(
                            ((CameraDevice) cameraInfos.get(i)).getUsername(),
                            ((CameraDevice) cameraInfos.get(i)).getUid(),
                            "admin",
                            ((CameraDevice) cameraInfos.get(i)).getDevicePassword());

                cameraList.add(cameraInfo);
            }
        }
    }
    /**
     * Gets the list variable "cameraList"
     *
     * @return cameraList - List
     */
    public List getCameraList() {
        return cameraList;
    }
    /**
     * Loads the cameras saved in the preferences into "cameraInfos".
     */
    public void loadCameras() {
        // A missing "camera" key falls back to the current cameraSet. The result is copied into a
        // new HashSet because Android forbids changing the set getStringSet returns.
        cameraSet = new HashSet(context.getSharedPreferences("UIDPrefsFile", context.MODE_PRIVATE).getStringSet("camera", cameraSet));

        Iterator<String> iterSet = cameraSet.iterator();
        while (iterSet.hasNext()) {
            String strCamera = iterSet.next();
            if (strCamera != null) {
                CameraDevice cameraInfo = new CameraDevice();
                if (strCamera.contains("uid|") && strCamera.contains("name|") && strCamera.contains("passwd|")) {
                    String strUID = strCamera.split("uid\\|")[1].split("name\\|")[0];
                    // drop leading zeros of the uid
                    while (strUID.startsWith("0")) {
                        strUID = strUID.substring(1);
                    }
                    cameraInfo.setUid(strUID);
                    cameraInfo.setUsername(strCamera.split("name\\|")[1].split("passwd\\|")[0]);
                    cameraInfo.setDevicePassword(strCamera.split("name\\|")[1].split("passwd\\|", -1)[1]);
                }
                // Appends to cameraInfos without clearing it; updateCameras clears the list before
                // calling this.
                cameraInfos.add(cameraInfo);
            }
        }
    }

    /**
     * Deletes, or Updates, the camera selected, saves the cameras to the preferences
     * and reloads the camera lists.
     *
     * @param context
     * @param intent
     * @param cameraAction
     */
    public void updateCameras(Context context, Intent intent, String cameraAction) {
        // Emptied first so the set holds only what this call writes.
        if (!cameraSet.isEmpty()) {
            cameraSet.clear();
        }
        String strDelUid;
        String strFlag = intent.getStringExtra("cameraflag");
        String strUid = intent.getStringExtra("updateuid");
        // Without a known flag nothing was deleted or updated, so the saved cameras stay.
        if (!"delete".equals(strFlag) && !"update".equals(strFlag)) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("UIDPrefsFile", context.MODE_PRIVATE).edit();
        // clear() removes every key in UIDPrefsFile, not just "camera", and this commit applies
        // the wipe before the new set is written.
        editor.remove("camera");
        editor.clear().commit();

        if (strFlag != null) {
            if (strFlag.equals("delete")) {
                for (int i = 0; i < cameraInfos.size(); i++) {
                    // Stored uids have their leading zeros stripped, so "updateuid" must be in
                    // that stripped form to match. Each other camera is written back unchanged,
                    // and the matching one is left out.
                    if (!((CameraDevice) cameraInfos.get(i)).getUid().equals(strUid)) {
                        strDelUid = "uid|" + ((CameraDevice) cameraInfos.get(i)).getUid() + "name|" +
                                ((CameraDevice) cameraInfos.get(i)).getUsername() + "passwd|" +
                                ((CameraDevice) cameraInfos.get(i)).getDevicePassword();
                        cameraSet.add(strDelUid);
                    }
                }
            } else if (strFlag.equals("update")) {
                String strUpdateName = intent.getStringExtra("updatename");
                String strUpdatePasswd = intent.getStringExtra("updatepasswd");
                for (int i = 0; i < cameraInfos.size(); i++) {
                    if (!((CameraDevice) cameraInfos.get(i)).getUid().equals(strUid)) {
                        strDelUid = "uid|" + ((CameraDevice) cameraInfos.get(i)).getUid() + "name|" +
                                ((CameraDevice) cameraInfos.get(i)).getUsername() + "passwd|" +
                                ((CameraDevice) cameraInfos.get(i)).getDevicePassword();
                        cameraSet.add(strDelUid);
                    } else {
                        // The matching camera is rebuilt from the "updatename" and "updatepasswd"
                        // extras in the same string format loadCameras parses.
                        String strUpdatedUid = "uid|" + strUid + "name|" + strUpdateName + "passwd|" +
                                strUpdatePasswd;
                        cameraSet.add(strUpdatedUid);
                    }
                }
            }

            // The editor is reused after the earlier commit; this commit stores the rebuilt set.
            editor.putStringSet("camera", cameraSet);
            editor.commit(); // commit changes


            // Both lists are emptied because loadCameras and rebuildCameraList only append; the
            // preferences have to be written first, since loadCameras reads them back.
            if (!cameraInfos.isEmpty()) {
                cameraInfos.clear();
            }
            if (!cameraList.isEmpty()) {
                cameraList.clear();
            }

            loadCameras();
            rebuildCameraList();
            context.sendBroadcast(new Intent(cameraAction));
        }

    }
    /**
     * Sets the state of every device with the uid from the intent, marks it
     * and sends the broadcast for each one found.
     *
     * @param context
     * @param intent : carries the uid and the new state
     * @param devicestateAction : action of the broadcast
     */
    public List updateDeviceState(Context context, Intent intent, String devicestateAction){
        int index = 0;
        // A missing "uId" extra gives -1, which matches only a device whose uid is -1.
        int uid = intent.getIntExtra("uId",-1);
        while (index < devices.size()) {
            // The state is narrowed to a byte, so 300 becomes 44. Every device with this uid is
            // updated and sets off its own broadcast.
            if (((DeviceInfo) devices.get(index)).getUId() == uid) {
                ((DeviceInfo) devices.get(index)).setDeviceState((byte)intent.getIntExtra("state", 0));
                ((DeviceInfo) devices.get(index)).setDeviceStatus((byte)1);
                context.sendBroadcast(new Intent(devicestateAction));
            }
            index++;
        }
        return devices;
    }





    /**
     * Add group to group vector if it isn't added.
     *
     * @param context
     * @param intent : carries the group information
     * @param groupAction : action of the broadcast
     */
    public List addGroup(Context context, Intent intent, String groupAction)
    {
        GroupInfo gInfo = (GroupInfo) intent.getSerializableExtra("ginfo");
        // Groups are unique by name; a duplicate from the intent is dropped without a broadcast.
        if (findGroupIndex(gInfo.getGroupName()) < 0) {
            gInfo.setGroupIconPath(database.getGroupIconPath(gInfo.getGroupName()));
            groups.add(gInfo);
            context.sendBroadcast(new Intent(groupAction));
        }
        return groups;
    }
    /**
     * Add alarm task details to task details vector if it isn't added.
     *
     * @param context
     * @param intent : carries the alarm task information
     */
    public void addAlarmTask(Context context, Intent intent)
    {
        byte taskType;
        // A missing extra gives -1, so only positive task types are recorded.
        taskType = intent.getByteExtra("isAlarm", (byte)-1);
        if(taskType > 0)
        {
            String taskName  = intent.getStringExtra("taskName");
            TaskDeviceAction taskDeviceAction = (TaskDeviceAction)intent.getSerializableExtra("TaskDeviceAction");

            TaskDeviceDetails taskDeviceDetails = new TaskDeviceDetails();
            TaskInfo  taskInfo = new TaskInfo();
            taskInfo.setIsAlarm(taskType);
            taskInfo.setTaskName(taskName);
            taskDeviceDetails.setTaskInfo(taskInfo);
            taskDeviceDetails.setTaskDeviceAction(taskDeviceAction);
            // The details object is always built, but it is kept only when no entry with this task
            // name exists.
            if( findTaskDetailsIndex(taskName) < 0)
                taskDetails.add(taskDeviceDetails);
        }
    }


    /**
     * Add task to task vector if it isn't added, else update its id.
     *
     * @param intent : carries the task information
     */
    public void addTask(Intent intent)
    {
        String taskName = intent.getStringExtra("taskName");
        short taskId = intent.getShortExtra("taskId", (byte)-1);
        byte taskType = intent.getByteExtra("taskType1", (byte)-1);
        // For a known name only the id is refreshed; the stored task type stays.
        int taskIndex = findTaskIndex(taskName);
        if(taskIndex < 0)
        {
            TaskInfo taskInfo = new TaskInfo();
            taskInfo.setTaskName(taskName);
            taskInfo.setTaskId(taskId);
            taskInfo.setTaskType(taskType);

            tasks.add(taskInfo);
        }else{
            ((TaskInfo)tasks.get(taskIndex)).setTaskId(taskId);
        }
    }
    /**
     * Add Timer to time vector if it isn't added.
     * Returns null when the timer's task type isn't 1.
     *
     * @param intent : carries the timer information
     */
    public List addTimer(Intent intent)
    {
        TimerInfo tInfo = (TimerInfo) intent.getSerializableExtra("timerInfo");
        // Returns null, not the list, for any task type other than 1, so callers must check for
        // null.
        if(tInfo.getTaskType() != 1)
        {
            return null;
        }
        // Timers are unique by timer id; a known id is ignored.
        if(findTimerIndex(tInfo.getTimerId()) < 0){
            timers.add(tInfo);
        }
        return timers;
    }

    /**
     * Add device to device vector if it isn't added.
     *
     * @param context
     * @param intent: carries the device information
     * @param deviceAction : action of the broadcast
     */
    public List addDevice(Context context, Intent intent, String deviceAction){

        DeviceInfo dInfo = (DeviceInfo)intent.getSerializableExtra("dinfo");

        int uId = dInfo.getUId();
        // Devices are unique by uid; a repeat uid keeps the stored object and its icon path.
        if (findDeviceIndex(uId) < 0)
        {
            dInfo.setIconPath(database.getDeviceIconPath(uId));
            devices.add(dInfo);
        }
        // Sensor entries are looked up even for known devices; an existing entry is replaced by
        // the incoming object, so its latest readings win.
        int sIndex = findSensorDeviceIndex(uId, dInfo.getAttribID(), dInfo.getClusterId());
        if (dInfo.hasSensor == 1 && sIndex < 0)
            sensorDevices.add(dInfo);
        else if (dInfo.hasSensor == 1)
            sensorDevices.set(sIndex, dInfo);
        // Sorting is skipped when the incoming device has no name, since the comparator compares
        // names.
        if (null != dInfo.getDeviceName())
            sortDevices();
        // Broadcasts on every call, even when nothing new was added.
        context.sendBroadcast(new Intent(deviceAction));
        return devices;
    }

    /**
     * Get DeviceInfo List/vector.
     */
    public List getDevices(){
        return devices;
    }
    /**
     * Get groups List/vector.
     */
    public List getGroups(){
        return groups;
    }
    /**
     * Get Scenes List/vector.
     */
    public List getScenes(){
        return scenes;
    }

    public List getTasks(){
        return tasks;
    }


    /**
     * Remove DeviceInfo by uId.
     *
     * @param uId
     */
    public void removeDevice(int uId)
    {
        int index = 0;
        while (index < devices.size()){
            if (uId == ((DeviceInfo)devices.get(index)).getUId()) {
                // Stepping back one index makes the next loop pass look at the element that slid
                // into this slot, so consecutive devices with the same uid are all removed.
                devices.remove(index--);
            }
            index++;
        }
    }

    /**
     * Renames every device in the local list that has the given uid.
     *
     * @param deviceId uid of the device to rename
     * @param deviceName what is the new device name
     */
    public void renameDevice(int deviceId,String deviceName){
        int index = 0;
        while (index < devices.size()){
            // Matches by uid, so every device with this uid is renamed.
            if (deviceId == ((DeviceInfo) devices.get(index)).getUId()) {
                ((DeviceInfo) devices.get(index)).setDeviceName(deviceName);
            }
            index++;
        }
    }

    /**
     * Remove GroupInfo by String groupName.
     *
     * @param groupName
     */
    public void removeGroup(String groupName){

        // Only the first group with this name is removed, unlike removeDevice, which removes every
        // match.
        int index = findGroupIndex(groupName);
        if(index >= 0)
        {
            groups.remove(index);
        }
    }

    public void removeTask(String taskName)
    {
        int index = findTaskIndex(taskName);

        if(index >= 0)
        {
            tasks.remove(index);
        }
    }
    /**
     * Remove SenceInfo by String sceneName.
     *
     * @param sceneName
     */
    public void removeScene(String sceneName){

        int index = findSceneIndex(sceneName);

        if(index >= 0)
        {
            scenes.remove(index);
        }
    }

    public List getTaskDetails(){
        return taskDetails;
    }
    public void clearTaskDetails(){
        taskDetails.clear();
    }

    public List getSensorDevices(){
        return sensorDevices;
    }

    public void setActionTask(String actionTask) {
        DeviceManager.actionTask = actionTask;
    }

    public Serial getSerial()
    {
        if(null == serial)
        {
            // Created lazily without setmContext, unlike the Serial from initSerial.
            serial = new Serial();
        }
        return serial;
    }
    public void setActionGroup(String actionGroup) {
        DeviceManager.actionGroup = actionGroup;
    }
    public void setActionScene(String actionScene) {
        DeviceManager.actionScene = actionScene;
    }
    public static void setActionDevice(String actionDevice) {
        DeviceManager.actionDevice = actionDevice;
    }

    /**
     * Sends one broadcast per stored action, in scene, task, timer, group, device order; the
     * action setters must run first.
     */
    public void sendAllActions(Context context) {
        context.sendBroadcast(new Intent(actionScene));

        context.sendBroadcast(new Intent(actionTask));
        context.sendBroadcast(new Intent(actionTimer));
        context.sendBroadcast(new Intent(actionGroup));
        context.sendBroadcast(new Intent(actionDevice));
    }
    public void setActionTimer(String actionTimer) {
        DeviceManager.actionTimer = actionTimer;
    }

    /**
     * Toast text setters for checkPassword and changePassword; they are static, so one call covers
     * all instances.
     */
    public void setCannotGetPwdText(String noPasswordMessage) {
        DeviceManager.noPasswordMessage = noPasswordMessage;
    }

    public void setPwdInvalidText(String lengthErrorMessage) {
        DeviceManager.lengthErrorMessage = lengthErrorMessage;
    }

    public void setVerifyPwdSuccessText(String successMessage) {
        DeviceManager.successMessage = successMessage;
    }

    public void setVerifyPwdErrorText(String mismatchMessage) {
        DeviceManager.mismatchMessage = mismatchMessage;
    }

    public void setPasswordErrorText(String repeatMismatchMessage) {
        DeviceManager.repeatMismatchMessage = repeatMismatchMessage;
    }

}
