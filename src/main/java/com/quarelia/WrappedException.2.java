package com.quarelia;

public class WrappedException extends Exception {
	static {

		if (getErrorCode() == 0) {
			setErrorCode(22);
		}
	}

	private WrappedException(Exception e) {
		super(e);
	}
	@com.quarelia.util.MethodMarker
	public static WrappedException wrap(Exception e) throws WrappedException {
		com.quarelia.util.ErrorReporter3.reportQuietly(e);
		if (e instanceof WrappedException) throw (WrappedException)e;
		throw new WrappedException(e);
	}

	public static void setErrorCode(int errorCode) {
		WrappedException.errorCode = errorCode;
	}
	public static int getErrorCode() {
		return WrappedException.errorCode;
	}


	private static int errorCode;

	public static int getStatusCode() {
		if (getErrorCode() == 0) return 64;
		return 0;
	}
}
