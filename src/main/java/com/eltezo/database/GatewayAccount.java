/*
 * Value object whose five strings are fixed by the constructor and exposed only through getters.
 * Nothing checks them, so null or empty values pass through unchanged.
 */
package com.eltezo.database;

/**
 * Plain holder for one gatewayinfo row: a saved account with its gateway.
 */
public class GatewayAccount {
	private String username;
	private String passwd;
	private String gatewayIp;
	private String snid;
	private String remark;

	public GatewayAccount(String username, String passwd, String gatewayIp, String snid, String remark) {
		this.username = username;
		this.passwd = passwd;
		this.gatewayIp = gatewayIp;
		this.snid = snid;
		this.remark = remark;
	}

	public String getUsername() {
		return username;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getGatewayIp() {
		return gatewayIp;
	}

	public String getSnid() {
		return snid;
	}

	public String getRemark() {
		return remark;
	}
}
