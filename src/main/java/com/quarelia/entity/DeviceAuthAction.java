package com.quarelia.entity;

/**
 * The actions of the device sign-in page ({@link DeviceAuthHandler}); each is the last step of its request path,
 * which {@link #toString()} gives.
 */
public enum DeviceAuthAction {
	ENABLE("enable"),
	DISABLE("disable"),
	REVOKE("revoke");

	private final String path;

	DeviceAuthAction(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return path;
	}
}
