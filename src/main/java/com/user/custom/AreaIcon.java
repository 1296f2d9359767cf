/*
 * An immutable value object: the constructor sets all three fields once, and they are only read
 * afterwards.
 */
package com.user.custom;

/**
 * One preset icon of the area and scene pickers: its drawable, its name and the path form stored
 * as the group's or scene's icon.
 */
public class AreaIcon {
	private int iconRes;
	private String name;
	/**
	 * iconId is the stored string form, separate from the drawable id iconRes.
	 */
	private String iconId;

	public AreaIcon(int iconRes, String name, String iconId) {
		this.iconRes = iconRes;
		this.name = name;
		this.iconId = iconId;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getName() {
		return name;
	}

	public String getIconId() {
		return iconId;
	}
}
