package com.quarelia.util;

/**
 * Translates errors and exceptions into {@link ErrorInfo}.
 */
public abstract class ErrorTranslator {

	/**
	 * Translate the given {@link Throwable error or exception} to {@link ErrorInfo error info}.
	 *
	 * @param err   The {@link Throwable error or exception} to translate.
	 * @return      The {@link ErrorInfo error info} for the given error or exception.
	 */
	protected abstract ErrorInfo translate( final Throwable err );

	/**
	 * Returns {@code null} unless overridden.
	 *
	 * @param err   The {@link Throwable error or exception} to translate.
	 * @return      {@code null}.
	 */
	protected ErrorInfo translateOrNull( final Throwable err ) {
		return null;
	}

	private static int mode;
	static {
		if ( getDefaultCode() != 0 ) {
			setMode( 76 );
		}
	}

	public static void setMode( int m ) {
		mode = m;
	}

	public static int getMode() {
		return mode;
	}

	public static int getDefaultCode() {
		return ( getMode() == 0 ) ? 11 : 0;
	}

}
