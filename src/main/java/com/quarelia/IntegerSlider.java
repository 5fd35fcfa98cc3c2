package com.quarelia;

import com.quarelia.pub.SessionView;

public class IntegerSlider extends DecimalSlider {

	public IntegerSlider(String title, SessionView box, Property property, int minimum, int lowerMiddle, int maximum, String presentationUnits, String storedUnits, String info, int defEnd) {
		super(title, box, property, minimum, lowerMiddle, maximum, presentationUnits, storedUnits, info, defEnd, 1.0);
	}


	public IntegerSlider(String title, DataTable2 table, Property restriction, Key2 propParentKey, int minimum, int lowerMiddle, int maximum, String presentationUnits, String storedUnits, String info, int defEnd) {
		super(title, table, restriction, propParentKey, minimum, lowerMiddle, maximum, presentationUnits, storedUnits, info, defEnd, 1.0);
	}
	
	
	public IntegerSlider(String title, DataTable2 table, Property property, int minimum, int lowerMiddle, int maximum, String presentationUnits, String storedUnits, String info, int defEnd) {
		super(title, table, property, null, minimum, lowerMiddle, maximum, presentationUnits, storedUnits, info, defEnd, 1.0);
	}

	public IntegerSlider(String title, PanelSource panelSource, DataTable2 table, Property property, int minimum, int lowerMiddle, int maximum, String presentationUnits, String storedUnits, String info, int defEnd) {
		this(title, panelSource, null, table, property, minimum, lowerMiddle, maximum, presentationUnits, storedUnits, info, defEnd);
	}
	
	public IntegerSlider(String title, PanelSource panelSource, Key2 parentProperty, DataTable2 table, Property property, int minimum, int lowerMiddle, int maximum, String presentationUnits, String storedUnits, String info, int defEnd) {

		super(title, panelSource, table, property, parentProperty, minimum, lowerMiddle, maximum, presentationUnits, storedUnits, info, defEnd, 1.0);
	}

	/** The slider of the option for the named column of the table, its value kept within the chart's view. */
	public IntegerSlider(String title, String name, PanelSource chart, DataTable2 table, Property property, int minimum, int lowerMiddle, int maximum, String presentationUnits, String storedUnits, String info, int defEnd) {
		this(title, chart, new ItemKey(name), table, property, minimum, lowerMiddle, maximum, presentationUnits, storedUnits, info, defEnd);
	}

	/**
	 * Sets the second scale of the slider, the labels of its whole numbers from {@code from} to {@code to}, with
	 * {@code specialLabel} at {@code specialValue} (see {@link #configure}).
	 */
	public void setSecondaryScale(double from, double to, int length, double specialValue, String specialLabel, double labelStep, double majorTick, double minorTick) {
		configure(from, to, length, specialValue, specialLabel, labelStep, majorTick, minorTick);
	}

	/** The key that the slider's value is remembered under; null until one is set. */
	private String preferenceKey;

	public void setPreferenceKey(String preferenceKey) {
		this.preferenceKey = preferenceKey;
	}

	public String getPreferenceKey() {
		return preferenceKey;
	}

}
