package com.quarelia;

/**
 * The settings under which the devices view keeps which fields it shows ({@link DevicesViewFilter}).
 */
public final class DeviceColumns {

	/** The visibility of the devices view's fields. */
	public static final ArrayPreference<DeviceVisibilityMap> DEFAULT = new ArrayPreference<DeviceVisibilityMap>("devicesView.fields", null);

	private DeviceColumns() {
	}
}
