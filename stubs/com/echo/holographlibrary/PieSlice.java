// Stand-in for HoloGraphLibrary's PieSlice (not served by any registry): one slice of a PieGraph.
package com.echo.holographlibrary;

public class PieSlice {

	String title;
	int color;
	float value;
	float goalValue;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}

	public void setGoalValue(float goalValue) {
		this.goalValue = goalValue;
	}
}
