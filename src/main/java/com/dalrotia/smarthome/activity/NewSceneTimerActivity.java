/*
 * Creates a timed task for a scene: the user names it, picks weekdays and sets an hour and minute,
 * then saves. onCreate gets a SceneInfo helper bound to this activity and takes the connector and
 * Serial from it. It then gives the helper the week labels before initData loads the scene id and
 * existing task names from the intent. taskName, weekText and workMode hold the chosen values;
 * refreshList shows them in the menu and saveTimer checks them. saveTimer then sends a
 * TaskTimerAction through Serial and closes.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltezo.adapter.MenuAdapter;
import com.eltezo.adapter.WeekdayAdapter;
import com.eltezo.libsmarthome.device.SceneInfo;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.Serial;
import com.eltezo.zllctl.TaskTimerAction;
import com.dalrotia.smarthome.R;
import com.user.custom.MyNumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewSceneTimerActivity extends Activity implements View.OnClickListener {

    /**
     * Mode byte copied into the timer action; starts at zero.
     */
    byte workMode = 00;
    /**
     * Chosen task name; saveTimer refuses to save while it is empty.
     */
    String taskName = new String("");
    /**
     * Chosen weekdays as display text; saveTimer requires it to be non-empty.
     */
    String weekText = new String("");
    private short sceneId;
    private Button backButton;
    private Button saveButton;
    private TextView titleView;
    /**
     * Names of the scene's existing tasks, used by saveTimer to reject duplicates.
     */
    private List existingNames;
    private ListView timerList;
    private MenuAdapter timerAdapter;
    private List timerOptions;
    /**
     * Detail column of the menu: entry 0 shows taskName and entry 1 shows weekText, beside the
     * first two timerOptions rows.
     */
    private List detailItems;
    private MyNumberPicker hourPicker;
    private MyNumberPicker minutePicker;
    SceneInfo timerEditor;
    private DeviceManager dataManager;
    private Serial serial;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.top_tv_name);
        backButton = (Button) findViewById(R.id.top_bt_back);
        saveButton = (Button) findViewById(R.id.top_bt_verfiy);
        timerList = (ListView) findViewById(R.id.lv_list);
        hourPicker = (MyNumberPicker) findViewById(R.id.np_hour);
        minutePicker = (MyNumberPicker) findViewById(R.id.np_minute);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        titleView.setText(getString(R.string.sz_timer_set));
        saveButton.setText(getString(R.string.sz_title_save));
    }

    /**
     * Labels First through Seventh receive Monday through Sunday, plus one label for every day.
     */
    private void setWeekNames() {
        timerEditor.setAllTasksLabel(getString(R.string.sz_week_everyday));
        timerEditor.setFifthLabel(getString(R.string.sz_week_friday));
        timerEditor.setFirstLabel(getString(R.string.sz_week_monday));
        timerEditor.setSixthLabel(getString(R.string.sz_week_saturday));
        timerEditor.setSeventhLabel(getString(R.string.sz_week_sunday));
        timerEditor.setFourthLabel(getString(R.string.sz_week_thursday));
        timerEditor.setThirdLabel(getString(R.string.sz_week_wednesday));
        timerEditor.setSecondLabel(getString(R.string.sz_week_tuesday));
    }

    /**
     * Needs timerList from initViews and the week labels already set. detailItems is an ArrayList
     * because refreshList clears and refills it. timerOptions comes from Arrays.asList, which is
     * fixed-size, and it is only read.
     */
    private void initData() {
        timerEditor.loadFromIntent(getIntent());
        existingNames = new ArrayList();
        timerOptions = new ArrayList();
        detailItems = new ArrayList();
        // Loaded from getSceneId() and passed as-is to addTimerTask as sceneId.
        sceneId = timerEditor.getSceneId();
        existingNames = timerEditor.getTaskNames();
        timerOptions = Arrays.asList(getResources().getStringArray(
                R.array.scene_timer_res));
        detailItems.add(taskName);
        detailItems.add(weekText);
        timerAdapter = new MenuAdapter(this, timerOptions, detailItems);
        timerList.setAdapter(timerAdapter);
        initTimePickers();
        initDialogs();
    }

    /**
     * The ranges 0–23 and 0–59 keep both values within a byte when saveTimer casts them. Both
     * pickers start at the current local time, for example 14 and 5 at 14:05.
     */
    private void initTimePickers() {
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        Time time = new Time();
        time.setToNow();
        int hour = time.hour;
        int minute = time.minute;
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
    }

    /**
     * Builds the name and weekday dialogs without showing them; tapping a timer row passes both to
     * SceneTimerDialogItemListener. The weekday dialog's sure and cancel buttons get listeners
     * that receive the week adapter; the cancel listener also gets the weekday count.
     */
    private void initDialogs() {
        View nameDialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_input_name, null);
        Button okButton = (Button) nameDialogView.findViewById(R.id.bt_sure);
        EditText nameEdit = (EditText) nameDialogView
                .findViewById(R.id.et_new_name);
        AlertDialog taskNameDialog = new AlertDialog.Builder(this).create();
        taskNameDialog.setView(nameDialogView, 0, 0, 0, 0);
        List weekItemsCopy = new ArrayList();
        List weekItems = Arrays.asList(getResources().getStringArray(
                R.array.week));
        int weekCount = weekItems.size();
        WeekdayAdapter weekAdapter = new WeekdayAdapter(this, weekItems);
        View weekListView = LayoutInflater.from(this).inflate(
                R.layout.dialog_list, null);
        ListView weekList = (ListView) weekListView
                .findViewById(R.id.lv_list);
        Button weekSureButton = (Button) weekListView
                .findViewById(R.id.bt_sure);
        Button weekCancelButton = (Button) weekListView
                .findViewById(R.id.bt_cancle);
        weekList.setAdapter(weekAdapter);
        AlertDialog weekDialog = new AlertDialog.Builder(this).create();
        weekDialog.setView(weekListView, 0, 0, 0, 0);
        timerList.setOnItemClickListener(new SceneTimerDialogItemListener(this,
                taskNameDialog, weekDialog));
        okButton.setOnClickListener(new SceneTimerNameConfirmListener(this,
                taskNameDialog, nameEdit));
        weekSureButton.setOnClickListener(new SceneTimerWeekConfirmListener(
                this, weekDialog, weekAdapter));
        weekCancelButton.setOnClickListener(new SceneTimerClearListener(this,
                weekDialog, weekCount, weekAdapter));
    }

    /**
     * Checks run in order: a name is required, it must not equal any existing task name (exact,
     * case-sensitive match), and weekday text must be set. Each failure shows a toast and keeps
     * the screen open. Seconds are always 0.
     */
    private void saveTimer() {
        if (!taskName.equals("")) {
            for (int i = 0; i < existingNames.size(); i++) {
                if (taskName.equals(existingNames.get(i))) {
                    Toast.makeText(
                            this,
                            getString(R.string.sz_name_repeat),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (weekText.equals("")) {
                Toast.makeText(this,
                        getString(R.string.sz_tips_week),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            TaskTimerAction action = new TaskTimerAction();
            action.setWorkMode(workMode);
            action.setH((byte) hourPicker.getValue());
            action.setM((byte) minutePicker.getValue());
            action.setS((byte) 0);
            serial.addTimerTask(taskName, action, sceneId);
            // The activity closes only after the task has been passed to Serial.
            finish();
        } else {
            Toast.makeText(this,
                    getString(R.string.input_name_tips),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refills the same list object the adapter holds rather than replacing it, then redraws, so
     * the adapter shows the current name and weekdays.
     */
    final void refreshList() {
        if (detailItems != null && !detailItems.isEmpty()) {
            detailItems.clear();
        }
        detailItems.add(taskName);
        detailItems.add(weekText);
        timerAdapter.notifyDataSetChanged();
    }

    /**
     * Goes back as the back key does.
     */
    private void sendBackKey() {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.top_bt_back:
            sendBackKey();
            break;
        case R.id.top_bt_verfiy:
            saveTimer();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order: views first, then week labels, then initData, which needs timerList and reads the
        // intent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_timer);
        timerEditor = new SceneInfo();
        timerEditor.attachActivity(this);
        // dataManager is null on every new instance, so connector and serial are always taken from
        // the helper here.
        if (dataManager == null) {
            dataManager = timerEditor.getConnector();
            serial = timerEditor.getSerial();
        }
        initViews();
        setWeekNames();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
