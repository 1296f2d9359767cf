/*
 * Stand-in for the bundled analytics SDK's report type CellInfo, which can't be had: the mobile network cell the device is in.
 */
package app.report;

public class CellInfo {
	private String networkOperator;
	private int networkType;

	public void setNetworkOperator(String networkOperator) {
		this.networkOperator = networkOperator;
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}
}
