package com.quarelia;

/**
 * A database driver could not give what was asked of it (AbstractDbDriver declares it for the
 * connection properties of a driver).
 */
public class DriverException extends Exception {

	private static final long serialVersionUID = 1L;
}
