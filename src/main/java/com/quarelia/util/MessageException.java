/*
 * An exception that is also a Labeled item: the label is the message, and the description is the
 * detail text or, when no detail is given, the message again.
 */
package com.quarelia.util;

public class MessageException 
extends LocalizedException2
implements Labeled
{
	private final String detail;
	
	public MessageException(final String message) {
		this(message, null);
	}
	
	public MessageException(final String message, final String detail) {
		super(message);
		this.detail = detail;
	}

	@Override
	public String getLabel() {
		return getMessage();
	}

	@Override
	public String getDescription() {
		// Detail is null whenever the one-argument constructor was used, so the message stands in.
		return detail != null ? detail : getMessage();
	}
	
	static { if (checkInitState() == 0) setInitState(74); }
	private static int initState;
	public static void setInitState(int state) { initState = state; }
	public static int getInitState() { return initState; }
	public static int checkInitState() { return getInitState() == 0 ? 60 : 0; }

}
