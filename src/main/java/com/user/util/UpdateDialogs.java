/*
 * Fills the update library's static texts and settings for two dialogs: downloading the IR
 * remote-control app and updating this app. Both methods only set state, and other code shows the
 * dialog and does the download. A call must therefore come before the dialog is requested, and
 * because the settings are shared, the most recent call wins.
 */
package com.user.util;

import android.content.Context;

import com.eltezo.update.AppConfig;
import com.eltezo.update.UpdateChecker;
import com.eltezo.update.UpdateTexts;
import com.dalrotia.smarthome.R;

public class UpdateDialogs {
    public UpdateDialogs() {

    }

    /**
     * Sets the prompt, button and error texts, then sets the base to the apk folder on the update
     * server, with the remote-control apk and its version file as relative paths.
     */
    public static void prepareIrAppDownload(Context context) {
        UpdateTexts.setFirstText(context.getResources().getString(
                R.string.app_name));
        UpdateTexts.setMessageText(context.getResources().getString(
                R.string.sz_ir_download_whether));
        UpdateTexts.setTitleText(context.getResources().getString(
                R.string.sz_ir_download));
        UpdateTexts.setPositiveText(context.getResources().getString(
                R.string.sure));
        UpdateTexts.setNegativeText(context.getResources().getString(
                R.string.cancle));
        UpdateTexts.setProgressText(context.getResources().getString(
                R.string.download_update));
        UpdateTexts.setDownloadFailedText(context.getResources().getString(
                R.string.download_update_error));
        UpdateTexts.setNoSdCardText(context.getResources().getString(
                R.string.download_update_error_sd));
        // The server comes from the update.server system property, with a built-in default when
        // that property is unset.
        AppConfig.setBaseUrl(System.getProperty("update.server", "https://www.appvendor.example/") + "apk/");
        AppConfig.setDownloadPath("RemoteCon.apk");
        AppConfig.setVersionPath("remotecon.js");
    }


    /**
     * Sets the fuller text set for an app update, including the current-version header. Unlike the
     * IR method, it uses the server root as the base and puts the apk folder in both paths.
     */
    public static void prepareAppUpdate(Context context) {
        UpdateTexts.setFirstText(context.getResources().getString(
                R.string.app_name));
        UpdateTexts.setHeaderText(context.getResources().getString(
                R.string.now_version));
        UpdateTexts.setMiddleText(context.getResources().getString(
                R.string.find_new_version));
        UpdateTexts.setMessageText(context.getResources().getString(
                R.string.update_tips));
        UpdateTexts.setTitleText(context.getResources().getString(
                R.string.software_update));
        UpdateTexts.setPositiveText(context.getResources().getString(
                R.string.update));
        UpdateTexts.setNegativeText(context.getResources().getString(
                R.string.no_update));
        UpdateTexts.setProgressText(context.getResources().getString(
                R.string.download_update));
        UpdateTexts.setDownloadFailedText(context.getResources().getString(
                R.string.download_update_error));
        UpdateTexts.setNoSdCardText(context.getResources().getString(
                R.string.download_update_error_sd));


        final UpdateChecker checker = new UpdateChecker();
        checker.setUrlSuffix(context.getString(R.string.now_version));
        AppConfig.setBaseUrl(System.getProperty("update.server", "https://www.appvendor.example/"));
        AppConfig.setDownloadPath("apk/homehjzz.apk");
        AppConfig.setVersionPath("apk/homehjzz.js");
    }

}
