/*
 * Shows live video from one camera, passed as the "cameraIndex" serializable extra, with a
 * touch-driven speak button. onResume registers this activity as the IOTC listener, attaches the
 * camera to the Monitor view, inits the library, connects by uid, starts channel 0 as "admin" with
 * the device password, sends an ioctrl request and starts showing and listening. onPause detaches
 * the monitor, unregisters, stops and disconnects, and onDestroy uninits the library. Session
 * results come back through receiveSessionInfo, which turns result codes into messages for
 * CameraMessageHandler.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalrotia.smarthome.R;
import com.eltezo.libsmarthome.datainfo.CameraDevice;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;

public class CameraControlActivity extends Activity implements IRegisterIOTCListener {
    CameraDevice camera;
    Monitor monitor;
    Button speakButton;
    private Button backButton;
    private Button verifyButton;
    private TextView nameText;
    private Handler handler = new CameraMessageHandler(this);

    private void findViews() {
        monitor = (Monitor) findViewById(R.id.monitor);
        speakButton = (Button) findViewById(R.id.view_speak);
        backButton = (Button) findViewById(R.id.top_bt_back);
        verifyButton = (Button) findViewById(R.id.top_bt_verfiy);
        nameText = (TextView) findViewById(R.id.top_tv_name);

        verifyButton.setVisibility(View.INVISIBLE);
        nameText.setText(getString(R.string.sz_device_camera));
    }

    private void setListeners() {
        // The camera must already be read from the intent, as onCreate does before calling this.
        camera.mEnableDither = true;
        speakButton.setOnTouchListener(new CameraTalkTouchListener(this));
        backButton.setOnClickListener(new CameraBackListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_camera);
        // Must come before setListeners, which sets mEnableDither on this camera.
        camera = (CameraDevice) getIntent().getExtras().getSerializable("cameraIndex");
        findViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Camera.uninit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Teardown runs on every pause, so each resume starts from a disconnected camera.
        if (monitor != null) {
            monitor.deattachCamera();
        }

        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera.stopListening(0);
            camera.stopShow(0);
            camera.stop(0);
            camera.disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera != null) {
            if (monitor != null) {
                // Nothing starts unless both the camera and the monitor view exist.
                camera.registerIOTCListener(this);
                monitor.attachCamera(camera, 0);
                // The library is initialised on every resume but uninitialised only once, in
                // onDestroy.
                Camera.init();
                camera.connect(camera.getUid());
                camera.start(0, "admin", camera.getDevicePassword());
                camera.sendIOCtrl(0, 810,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                camera.startShow(0, true);
                // Listening starts with the show on every resume; onPause stops it.
                camera.startListening(0);
            }
        }
    }

    /**
     * Frame, ioctrl and channel callbacks are left empty; only session results are acted on.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int i, long l, int i1, int i2, int i3, int i4) {

    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        // Codes become handler messages: 1 to 3, 2 to 2, 4 to 6, 5 to 8 (logged as a wrong
        // password), 6 to 5 and 8 to 1. Any other code is ignored.
        switch (resultCode) {
            case 1:
                handler.sendEmptyMessage(3);
                break;
            case 2:
                handler.sendEmptyMessage(2);
                break;
            case 4:
                handler.sendEmptyMessage(6);
                break;
            case 5:
                Log.d("CameraViewActivity", "CONNECTION_STATE_WRONG_PASSWORD");
                handler.sendEmptyMessage(8);
                break;
            case 6:
                handler.sendEmptyMessage(5);
                break;
            case 8:
                handler.sendEmptyMessage(1);
                break;
            default:

                break;
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType,
                                  byte[] data) {

    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

    }
}
