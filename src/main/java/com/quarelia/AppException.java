/*
 * Checked exception with message and cause constructors, plus a static default message that class
 * loading makes non-null by replacing null with an empty string.
 */
package com.quarelia;

public class AppException extends Exception {

	private static final long serialVersionUID = 1L;
	private static String defaultMessage;

	static {
		if( AppException.getDefaultMessage() == null ) AppException.setDefaultMessage( "" );
	}
	
	public AppException( String message ) {
		super( message );
	}

	public AppException( String message, Throwable e ) {
		super( message, e );
	}

	public static void setDefaultMessage( String defaultMessage ) {
		AppException.defaultMessage = defaultMessage;
	}

	public static String getDefaultMessage() {
		return defaultMessage;
	}

}
