/*
 * Immutable pair of an integer index and a text label, set once in the constructor.
 */
package com.eltezo.libsmarthome.datainfo;

public class ItemInfo {
	private int index;
	private String label;

	public ItemInfo(int index, String label) {
		super();
		this.index = index;
		this.label = label;
	}

	public int getIndex() {
		return index;
	}

	public String getLabel() {
		return label;
	}
}
