/*
 * Holds one set of connection parameters (host, port, user, password, database, path and a secure
 * flag) as package-visible final fields that only the constructor sets.
 */
package com.quarelia.entity;

public final class ConnectionSettings2 {
	final String host;
	final String port;
	final String user;
	final boolean secure;
	final String password;
	final String database;
	final String path;
	
	public ConnectionSettings2(String host, String port, String user, boolean secure, String password, String database, String path) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.secure = secure;
		this.password = password;
		this.database = database;
		this.path = path;		
	}
}
