package com.quarelia;

/**
 * The icons of the database connection kinds (blank icons: the images are missing).
 */
public final class DefaultIcons {

	/** A plain database connection. */
	public static final ComponentIcon CONNECTION = new ComponentIcon();

	/** A SQL Server connection. */
	public static final ComponentIcon SQL_SERVER = new ComponentIcon();

	private DefaultIcons() {
	}
}
