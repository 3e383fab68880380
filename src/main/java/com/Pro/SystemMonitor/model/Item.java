package com.Pro.SystemMonitor.model;

/**
 * One row of a details list: a title and its value.
 */
public class Item {

	private String title;
	private String value;

	public Item(String title, String value) {
		this.title = title;
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}
