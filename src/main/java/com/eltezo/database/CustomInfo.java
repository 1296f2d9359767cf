/*
 * Holds one row of the custominfo table as a plain mutable record: SmartHomeDao builds instances
 * from query rows and reads the getters when it inserts or updates rows keyed by id.
 */
package com.eltezo.database;

public class CustomInfo {
	/**
	 * Defaults to 0 until set; the DAO writes and matches this value as the customId column.
	 */
	private int id = 0;
	private String path = null;
	private String name = null;
	private String command = null;
	
	public CustomInfo() {
	}
	
	public CustomInfo(int id, String path, String name,String command) {
		this.id = id;
		this.path = path;
		this.name = name;
		this.command = command;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setCommand(String command) {
		this.command = command;
	}
	
	public String getCommand() {
		return command;
	}
}
