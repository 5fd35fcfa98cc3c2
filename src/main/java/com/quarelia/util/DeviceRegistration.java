package com.quarelia.util;

/**
 * This machine's device registration, as the licence holds it (the system report shows its state).
 * Stand-in: no licence server registers devices here, so the device is not registered, and so neither expired
 * nor suspended.
 */
public final class DeviceRegistration {

	DeviceRegistration() {
	}

	/** Whether the licence server has registered this device: never here. */
	public boolean isRegistered() {
		return false;
	}

	/** Whether the registration has expired: an unregistered device has none to expire. */
	public boolean isExpired() {
		return false;
	}

	/** Whether the registration is suspended: an unregistered device has none to suspend. */
	public boolean isSuspended() {
		return false;
	}
}
