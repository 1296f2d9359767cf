/*
 * Static holder for the user-visible strings shown by the update dialogs, the progress dialog and
 * the toasts. Each one defaults to an empty string, so the app must set them before a dialog
 * appears or the texts show blank. The new-version dialog joins the header, middle and message
 * texts around the two version names, while the update prompt shows the message text alone.
 */
package com.eltezo.update;

public class UpdateTexts {
	
	private static  String firstText="";
	
	private static  String headerText="";
	
	private static  String middleText="";
	
	private static  String messageText="";
	
	private static  String titleText="";
	
	private static  String positiveText="";
	
	private static  String negativeText="";
	
	private static  String progressText="";
	
	/**
	 * Shown by DownloadThread's toast when downloadApk returns null because no external storage is
	 * mounted.
	 */
	private static  String noSdCardText="";
	
	/**
	 * Shown by DownloadThread's toast for any exception, whether it comes from the download or
	 * from the install step.
	 */
	private static  String downloadFailedText="";

	public static String getHeaderText() {
		return headerText;
	}

	public static void setFirstText(String first) {
		UpdateTexts.firstText = first;
	}

	public static String getMiddleText() {
		return middleText;
	}

	public static void setHeaderText(String header) {
		UpdateTexts.headerText = header;
	}

	public static String getMessageText() {
		return messageText;
	}

	public static void setMiddleText(String centerText) {
		UpdateTexts.middleText = centerText;
	}

	public static String getTitleText() {
		return titleText;
	}

	public static void setMessageText(String message) {
		UpdateTexts.messageText = message;
	}

	public static String getPositiveText() {
		return positiveText;
	}

	public static void setTitleText(String title) {
		UpdateTexts.titleText = title;
	}

	public static String getNegativeText() {
		return negativeText;
	}

	public static void setPositiveText(String positive) {
		UpdateTexts.positiveText = positive;
	}

	public static String getProgressText() {
		return progressText;
	}

	public static void setNegativeText(String negative) {
		UpdateTexts.negativeText = negative;
	}

	public static String getNoSdCardText() {
		return noSdCardText;
	}

	public static void setProgressText(String progress) {
		UpdateTexts.progressText = progress;
	}

	public static String getDownloadFailedText() {
		return downloadFailedText;
	}

	public static void setNoSdCardText(String noSdCard) {
		UpdateTexts.noSdCardText = noSdCard;
	}

	public static void setDownloadFailedText(String downloadFailed) {
		UpdateTexts.downloadFailedText = downloadFailed;
	}
	
	

}
