package com.quarelia.util;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * What is known of one running installation of a product that the program found (on this machine or on the network):
 * the product and its version, where it runs, who runs it, and the settings it publishes. {@link NetworkAdapterList}
 * lists them and hands the chosen one on.
 */
public class NetworkAdapterInfo {

	/** The product of the installation; the key that a list of installations selects it by. */
	public final Version product;

	private final String version;

	private final String hostName;

	private final String userName;

	private final InetAddress remoteAddress;

	private final boolean supported;

	private final Map<String, String> properties;

	public NetworkAdapterInfo(final Version product, final String version, final String hostName, final String userName,
			final InetAddress remoteAddress, final boolean supported, final Map<String, String> properties) {
		this.product = product;
		this.version = version;
		this.hostName = hostName;
		this.userName = userName;
		this.remoteAddress = remoteAddress;
		this.supported = supported;
		this.properties = properties == null ? Collections.<String, String>emptyMap() : new HashMap<String, String>(properties);
	}

	/** Whether the program can work with this installation. */
	public boolean isSupported() {
		return supported;
	}

	/** The name of the machine the installation runs on; null where not known. */
	public String getHostName() {
		return hostName;
	}

	/** The user who runs the installation; null where not known. */
	public String getUserName() {
		return userName;
	}

	/** The address the installation was reached at; null for one on this machine. */
	public InetAddress getRemoteAddress() {
		return remoteAddress;
	}

	/** The version text of the installation. */
	public String getVersion() {
		return version;
	}

	/** The value that the installation publishes for the setting; null where it publishes none. */
	public String getProperty(final Setting setting) {
		return properties.get(setting.key);
	}
}
