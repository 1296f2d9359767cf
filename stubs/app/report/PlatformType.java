/*
 * Stand-in for the bundled analytics SDK's report type PlatformType, which can't be had: the platform an app runs on.
 */
package app.report;

public enum PlatformType {
	ANDROID
}
