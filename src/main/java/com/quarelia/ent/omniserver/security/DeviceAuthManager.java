package com.quarelia.ent.omniserver.security;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the device sign-in (the device-auth page, entity.DeviceAuthHandler), which is not rebuilt: device
 * sign-in cannot be enabled, so there is no sign-in token, no time limit and no device credentials.
 */
public class DeviceAuthManager {

	public static final DeviceAuthManager INSTANCE = new DeviceAuthManager();

	private DeviceAuthManager() {
	}

	/** The seconds a device sign-in token stays valid: none, device sign-in is off. */
	public Long getTimeoutSeconds() {
		return null;
	}

	/** The token devices sign in with: none, device sign-in is off. */
	public String getAuthToken() {
		return null;
	}

	/** The credentials of the signed-in devices: none. */
	public List<ServerCredentials> getCredentials() {
		return Collections.emptyList();
	}

	/** Asks to enable device sign-in: refused (it stays off). */
	public void enable() {
	}

	/** Disables device sign-in: it is off. */
	public void disable() {
	}

	/** Revokes the credentials of a device: there are none. */
	public void revoke(String accessKey) {
	}
}
