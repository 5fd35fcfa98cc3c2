package com.quarelia;

public class PlainSettingsHandler {

	/** Gives the device settings the state that the query parameter knows of its device: whether it is expanded. */
	public void apply(QueryParameter parameter, DeviceSettings2 settings) {
		if (parameter != null && parameter.queryDeviceExpandedKnown) {
			settings.isExpanded = parameter.queryDeviceExpanded;
		}
	}
}
