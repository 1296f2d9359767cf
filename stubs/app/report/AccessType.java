/*
 * Stand-in for the bundled analytics SDK's report type AccessType, which can't be had: how the device reaches the network.
 */
package app.report;

public enum AccessType {
	ACCESS_TYPE_WIFI, ACCESS_TYPE_2G_3G, ACCESS_TYPE_UNKNOWN
}
