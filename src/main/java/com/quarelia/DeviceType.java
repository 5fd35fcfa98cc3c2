package com.quarelia;

/**
 * The kind of a device configuration bean ({@link RangeDeviceConfig} carries RANGE).
 */
public enum DeviceType {
	RANGE
}
