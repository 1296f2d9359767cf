/*
 * Scans a QR code from the live camera preview or from a picture picked through a chooser, and
 * returns the decoded text to its caller. On resume it opens the camera once the preview surface
 * exists, tracking the surface with hasSurface across surfaceCreated and surfaceDestroyed, and
 * starts a CaptureActivityHandler; onPause quits that handler and closes the camera driver. A
 * picked picture is decoded on a worker thread by DecodeRunnable, which calls decodeImage and
 * posts the outcome to resultHandler, where CaptureHandler dismisses the progress dialog and calls
 * handleResult. handleDecode and the picked-picture path both end in handleResult, which finishes
 * the activity with the text and a bitmap on success.
 */
package com.example.qr_codescan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.BitmapLuminanceSource;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;
import com.dalrotia.smarthome.R;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Scans a QR code from the camera preview or from a picked image.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback,
        View.OnClickListener {

    /**
     * Drives camera decoding; initCamera creates it only when it is null, and onPause sets it back
     * to null so the next open builds a fresh one.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True while the preview surface exists; onResume uses it to choose between opening the camera
     * at once and waiting for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Reset to null on every resume and passed to the CaptureActivityHandler constructor, as is
     * characterSet.
     */
    private Vector decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Cleared on resume when the ringer is not in normal mode, which also stops initBeepSound from
     * building the player.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Created in onActivityResult before the decode thread starts, and dismissed by CaptureHandler
     * whenever a message arrives.
     */
    ProgressDialog progressDialog;
    /**
     * File path of the last picked picture, written on the main thread before the decode thread
     * starts and read by that thread.
     */
    String photoPath;
    /**
     * Written by decodeImage on the worker thread and read by CaptureHandler after the result
     * message arrives; it holds the picture from the latest decodeImage call that got past the
     * empty-path check.
     */
    Bitmap bitmap;
    /**
     * Built while the activity is constructed, so messages the decode thread sends here are
     * handled on the main thread.
     */
    Handler resultHandler = new CaptureHandler(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_capture);
        // CameraManager.init runs here, ahead of the CameraManager.get calls in initCamera and
        // onPause.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        ((Button) findViewById(R.id.button_back)).setOnClickListener(this);
        // Starts false; surfaceCreated sets it once the preview surface is ready.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        ((ImageButton) findViewById(R.id.button_function))
                .setOnClickListener(this);

    }

    /**
     * Handle scan result
     */
    void handleResult(String result, Bitmap barcode) {
        // An empty or null result only shows a toast and leaves the activity open.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(MipcaActivityCapture.this, "Scan failed!",
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            // For the camera path this is the frame passed to handleDecode; for a picked picture
            // it is the downsampled bitmap from decodeImage.
            bundle.putParcelable("bitmap", barcode);
            resultIntent.putExtras(bundle);
            // The caller receives RESULT_OK with the extras "result" and "bitmap".
            this.setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Cleared on each resume, so any handler built afterwards gets null formats and a null
        // character set.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent or vibrate ringer modes turn the beep off until the next resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        // Vibration is switched on at every resume, whatever the ringer mode.
        vibrate = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Quitting and dropping the handler lets initCamera build a new one when the camera
        // reopens.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        // The camera is released on every pause, and onResume reopens it through initCamera.
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        // mediaPlayer is null when the beep was never enabled or failed to load.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera at once.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Unlike the picked-picture path, this resets the inactivity timer and beeps and vibrates
     * before handing the text to handleResult.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = result.getText();
        handleResult(resultString, barcode);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // If the camera fails to open, the method returns early and creates no handler, so nothing
        // is decoded until a later open succeeds.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // The null check keeps one handler per open camera, and onPause resets it.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    private void initBeepSound() {
        // The player is built once and then reused; a later resume builds it only if no earlier
        // attempt succeeded.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // The beep plays at a tenth of full volume on both channels.
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // After a load failure the player is dropped, so playBeepSoundAndVibrate plays no
                // sound.
                mediaPlayer = null;
            }
        }
    }


    /**
     * Rewinds the player after each beep so the next start plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new RewindOnCompletionListener(this);

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds.
            vibrator.vibrate(200);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            // Opens a chooser for any image type; onActivityResult handles the same request code,
            // 100.
            case R.id.button_function:
                Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                innerIntent.setType("image/*");
                Intent wrapperIntent = Intent.createChooser(innerIntent,
                        getString(R.string.ir_select_pic));
                startActivityForResult(wrapperIntent, 100);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The returned Uri is queried for its file path column, because decodeImage
                    // reads from a file path.
                    Uri cutUri = data.getData();
                    Cursor cursor = getContentResolver().query(cutUri, null,
                            null, null, null);
                    // With no row or no file path column, photoPath keeps its earlier value, which
                    // is null on the first pick.
                    if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                        photoPath = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                    cursor.close();
                    // The dialog cannot be cancelled, so it stays up until CaptureHandler
                    // dismisses it when the decode thread reports back.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.ir_scaning));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Decoding runs off the main thread, and results come back through resultHandler.
                    Thread dt = new Thread(new DecodeRunnable(this));
                    dt.start();
                    break;

                default:
                    break;
            }
        }
    }

    public Result decodeImage(String path) {

        // A null or empty path, or a file that is no picture, yields null, which DecodeRunnable
        // reports as "Scan failed!".
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The hint asks the reader to treat the payload as UTF-8.
        Hashtable hints = new Hashtable();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // set the character set

        BitmapFactory.Options inOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only reads the picture size into inOptions and
        // returns no pixels.
        inOptions.inJustDecodeBounds = true;
        // first decode image information into inOptions
        bitmap = BitmapFactory.decodeFile(path, inOptions);
        inOptions.inJustDecodeBounds = false;
        // set the scale rate
        int be = (int) (inOptions.outHeight / (float) 200);
        if (be <= 0) {
            be = 1;
        }
        inOptions.inSampleSize = be;

        bitmap = BitmapFactory.decodeFile(path, inOptions);
        // A file that cannot be decoded as a picture ends here with null.
        if (bitmap == null) {
            return null;
        }

        BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
        // HybridBinarizer turns the luminance source into the black-and-white matrix that
        // QRCodeReader reads.
        BinaryBitmap binaryBitmap = new BinaryBitmap(
                new HybridBinarizer(source));

        com.google.zxing.qrcode.QRCodeReader reader = new com.google.zxing.qrcode.QRCodeReader();
        try {
            // Only QR codes are tried here; other barcode formats are not read.
            return reader.decode(binaryBitmap, hints);
        } catch (com.google.zxing.NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }

        // Not-found, checksum and format errors all fall through to null.
        return null;
    }
}
