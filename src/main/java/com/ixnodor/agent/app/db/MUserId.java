/*
 * Holds one userid table row: its uuid and val columns as strings.
 */
package com.ixnodor.agent.app.db;

public class MUserId {

	private String uuid;
	private String val;

	public String getUuid() {		return uuid;	}

	public String getVal() {		return val;	}

	public void setUuid(String uuid) {		this.uuid = uuid;	}

	public void setVal(String val) {		this.val = val;	}

}
