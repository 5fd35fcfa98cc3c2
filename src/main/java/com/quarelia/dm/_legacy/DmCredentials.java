package com.quarelia.dm._legacy;

/**
 * The account that {@link DmJobClient} signs its requests to the data server with.
 */
public class DmCredentials {

	public final String username;
	public final String password;

	public DmCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}
}
