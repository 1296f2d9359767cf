/*
 * Drives the in-app update. fetchLatestVersionCode reads a JSON array from base URL plus version
 * path and keeps the newest version name, a dialog asks the user, and a confirm listener calls
 * startDownload. That method runs DownloadThread, which saves the APK through downloadApk and then
 * calls installApk. The context passed to a show method is stored and later used by the download
 * and install steps, so a dialog must be shown before startDownload runs.
 */
package com.eltezo.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateChecker {
	/**
	 * Null until one of the show methods runs; it is then used for the progress dialog, the
	 * external files directory, the package manager and the install activity.
	 */
	Context context;
	private String urlSuffix = "";

	/**
	 * Static, so it is shared by all checkers and holds whatever the last fetch that found an
	 * entry read; it stays null until then.
	 */
	private static String newVersionName;

	// Set by showVersionDialog: the download is this app's own release, whose key the app knows.
	private boolean ownRelease;

	/**
	 * show update dialog
	 */
	public void showUpdateDialog(final Context ctx) {
		this.context = ctx;

		StringBuffer sb = new StringBuffer();
		sb.append(UpdateTexts.getMessageText());

		// This leaves ownRelease as it is; on a fresh checker it is false, so installApk skips the
		// package and signature check.
		AlertDialog dialog = new AlertDialog.Builder(ctx).setTitle(UpdateTexts.getTitleText()).setMessage(sb.toString())
				.setPositiveButton(UpdateTexts.getPositiveText(), new ConfirmUpdateListener(this))
				.setNegativeButton(UpdateTexts.getNegativeText(), new CancelUpdateListener(this)).create();

		dialog.show();

	}

	/**
	 * show new version Dialog
	 */
	public void showVersionDialog(final Context ctx) {
		this.context = ctx;
		this.ownRelease = true;

		String verName = AppConfig.getVersionName(ctx);

		StringBuffer sb = new StringBuffer();
		// The message is header, installed version name, middle text, server version name, then
		// the message text; for instance "Current " + "1.2" + ", new " + "1.3" + "...".
		sb.append(UpdateTexts.getHeaderText()).append(verName).append(UpdateTexts.getMiddleText()).append(newVersionName)
				.append(UpdateTexts.getMessageText());

		AlertDialog dialog = new AlertDialog.Builder(ctx).setTitle(UpdateTexts.getTitleText()).setMessage(sb.toString())
				.setPositiveButton(UpdateTexts.getPositiveText(), new ConfirmDownloadListener(this))
				.setNegativeButton(UpdateTexts.getNegativeText(), new CancelDownloadListener(this)).create();

		dialog.show();
	}

	/**
	 * start to download new version
	 */
	final void startDownload() {

		// The horizontal style shows a bar whose maximum downloadApk later sets from the
		// response's content length.
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(UpdateTexts.getProgressText());
		progressDialog.show();

		// startDownload is reached from dialog button clicks, so the progress dialog is built on
		// the UI thread before the worker thread takes it over and dismisses it.
		new DownloadThread(this, progressDialog).start();

	}


	/**
	 * Install an APK with the specified path. The app's own release is installed only if it is this
	 * app signed with its own key.
	 */
	protected void installApk(File file) throws NameNotFoundException {
		// The check compares the archive's package name and full signature array with the
		// installed app's; getPackageArchiveInfo returns null for a file it cannot parse, and that
		// is rejected too.
		if (ownRelease) {
			PackageManager pm = context.getPackageManager();
			PackageInfo apk = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (apk == null || !own.packageName.equals(apk.packageName) || !Arrays.equals(own.signatures, apk.signatures)) {
				throw new SecurityException("not a release of this app: " + file);
			}
		}
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// Setting the package-archive MIME type on a file URI lets the system installer open the
		// downloaded APK.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);

	}

	/**
	 * set url suffix
	 */
	public void setUrlSuffix(String urlSuffix) {
		this.urlSuffix = urlSuffix;
	}

	/**
	 * get the latest versionCode in server, or -1 on failure
	 */
	public int fetchLatestVersionCode() {
		// 0 stays the result when the server returns an empty array, while any fetch, parse or
		// number error gives -1; for example [{"verCode":"12","verName":"1.3"}] yields 12 and sets
		// the stored name to 1.3.
		int verCode = 0;
		try {
			String newVerCode = httpGetText(AppConfig.getBaseUrl() + AppConfig.getVersionPath());
			//first get array
			JSONArray array=new JSONArray(newVerCode);
			
			if (array.length()>0){
				//Use first element 
				JSONObject obj=array.getJSONObject(0);
				newVerCode = obj.getString("verCode");
				verCode = Integer.parseInt(newVerCode);
				
				newVersionName = obj.getString("verName");
			}
			
		} catch (Exception e) {
			verCode = -1;
		}
		
		Log.d("up...", "newVerName = " + newVersionName);
		return verCode;
	}


	/**
	 * download new version
	 * 
	 * @return the downloaded file, or null if no external storage is mounted
	 * @throws IOException
	 */
	public File downloadApk(String path, ProgressDialog pd) throws IOException {

		// Without mounted external storage the method returns null before any network access,
		// which DownloadThread turns into the no-SD-card toast.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.d("tool", "1");
			URL url = new URL(path);
			Log.d("tool", "2");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			Log.d("tool", "3");
			// The bar's maximum is the byte count the server reports, or -1 when the response
			// gives no length.
			pd.setMax(conn.getContentLength());
			InputStream inStream = conn.getInputStream();
			Log.d("tool", "4");
			// The file goes under a fixed name in this app's external files directory, so each
			// download overwrites the previous one.
			File file = new File(context.getExternalFilesDir(null), "updata.apk");
			FileOutputStream outStream = new FileOutputStream(file);

			BufferedInputStream bis = new BufferedInputStream(inStream);
			Log.d("tool", "5");
			byte buffer[] = new byte[1024];
			Log.d("tool", "6");
			int count;

			int processTotal = 0;
			try {
				// Each chunk is written and the running total is pushed to the bar; if reads
				// return 1024, 1024 and 952 bytes, progress goes 1024, 2048, 3000.
				while ((count = bis.read(buffer)) != -1) {

					outStream.write(buffer, 0, count);
					processTotal += count;
					pd.setProgress(processTotal);

				}
				Log.d("tool", "7");
			} finally {
				// Closing in finally releases the file and the streams even when a read or write
				// fails; the IOException still propagates to DownloadThread.
				outStream.close();
				bis.close();
				inStream.close();
			}

			Log.d("tool", "8");
			return file;
		}else{
			Log.d("tool", "9");
			return null;
		}
	}

	/**
	 * Fetches the body of the given URL as text; I/O errors are rethrown unchecked.
	 */
	public String httpGetText(String urlStr) {

		StringBuilder sb = new StringBuilder();

		DefaultHttpClient client = new DefaultHttpClient();

		// set timeout
		HttpParams httpParameters = client.getParams();

		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		// Set the default socket timeout (SO_TIMEOUT) // in milliseconds which
		// is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		
		HttpGet get = new HttpGet(urlStr);

		HttpResponse response;
		try {
			// Any IOException from the request or the body read is rethrown undeclared through
			// sneakyThrow, and fetchLatestVersionCode's catch-all turns it into -1.
			response = client.execute(get);

			HttpEntity entity = response.getEntity();
			// With no entity the method returns an empty string, which JSONArray rejects, so
			// fetchLatestVersionCode also reports -1.
			if (entity != null) {
				// Read the response body line by line
				InputStream instream = entity.getContent();
				
				BufferedReader reader=new BufferedReader(
		                new InputStreamReader(instream, "UTF-8"),
		                8*1024);
				
				String line = null;
		        while ((line = reader.readLine()) != null) {
		            // Each line gets a newline appended, so a non-empty body always ends with one.
		            sb.append(line + "\n");
		        }
		        reader.close();

			}
		} catch (IOException e) {
			throw UpdateChecker.<RuntimeException>sneakyThrow(e);
		} finally {
			// Shutting down the connection manager in finally releases the client's connections
			// whether or not the request succeeded.
			client.getConnectionManager().shutdown();
		}

		return sb.toString();

	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the compiler asks for no throws
		// clause; the cast is erased at run time and the original checked exception is thrown
		// unchanged. The return type only lets callers write throw.
		throw (T) thrown;
	}

}
