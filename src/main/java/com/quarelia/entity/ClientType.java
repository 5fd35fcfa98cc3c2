package com.quarelia.entity;

import com.quarelia.bean.Bean;

/**
 * The OAuth client types: a confidential client keeps a secret, a public one (such as a desktop or MCP client)
 * cannot.
 */
public enum ClientType {
	CONFIDENTIAL,
	PUBLIC;

	private static Bean[] beanMarkers;

	public static Bean[] getBeanMarkers() {
		return beanMarkers;
	}

	public static void setBeanMarkers(Bean[] markers) {
		beanMarkers = markers;
	}
}
