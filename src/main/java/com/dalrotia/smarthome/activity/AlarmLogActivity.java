/*
 * Lists the stored alarm records and closes when its one image button is pressed. onCreate sizes
 * the window to full screen, finds the views, wires the button and calls initData. initData gets
 * the SmartHomeDao singleton, and loadLogs fills an InfoAdapter from getAlarms and posts message 1
 * to the handler 3000 ms later. onDestroy clears every alarm in the dao, empties the shown list
 * and drops any pending message 1.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ListView;

import com.eltezo.adapter.InfoAdapter;
import com.eltezo.database.SmartHomeDao;
import com.dalrotia.smarthome.R;

import java.util.List;

public class AlarmLogActivity extends Activity implements View.OnClickListener {
    private SmartHomeDao logManager;
    InfoAdapter logAdapter;
    ListView logList;
    private ImageButton deleteButton;
    private List logs;
    private Handler handler = new AlarmLogHandler(this);

    private void findViews() {
        deleteButton = (ImageButton) findViewById(R.id.alarmlog_ibt_delete);
        logList = (ListView) findViewById(R.id.alarmlog_lv_log);
    }

    private void setListeners() {
        deleteButton.setOnClickListener(this);
    }

    private void initData() {
        // The dao is fetched once and kept, so later calls to loadLogs reuse it.
        if (logManager == null) {
            logManager = SmartHomeDao
                    .getInstance(getApplicationContext());
        }
        loadLogs();
    }

    /**
     * Package-visible and final; each call builds a new adapter over a fresh getAlarms result.
     */
    final void loadLogs() {
        logs = logManager.getAlarms();
        logAdapter = new InfoAdapter(AlarmLogActivity.this,
                logs);
        logList.setAdapter(logAdapter);
        // Each load posts another message 1 after 3 seconds; onDestroy removes whatever is still
        // pending.
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    private void closePage() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarmlog_ibt_delete:
                closePage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.activity_alarmlog);
        findViews();// 找组件
        setListeners();// 设置按钮监听器
        initData();// 初始化数据
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears every alarm in the dao, not just the ones shown, so closing the page empties
        // the store.
        logManager.clearAlarms();// 清掉所有日志
        logs.clear();
        handler.removeMessages(1);
    }
}
