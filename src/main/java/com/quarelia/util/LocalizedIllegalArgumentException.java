/*
 * Illegal-argument exception whose message is the text of a localized message, or a plain string
 * for subclasses; it also holds a static int array that any code can set and read.
 */
package com.quarelia.util;

public class LocalizedIllegalArgumentException extends IllegalArgumentException {
    
    private static final long serialVersionUID = -1L;
    
    private static int[] marks;
    
	public LocalizedIllegalArgumentException(LocalizedText message, Object... args) {
		// The message is fixed here from message.text(), so a null message throws
		// NullPointerException before this exception is built.
		super(message.text());
	}

	/** With a message that is already in words. */
	protected LocalizedIllegalArgumentException(String message) {
		super(message);
	}
	
	public static void setMarks(int[] marks) {
		LocalizedIllegalArgumentException.marks = marks;
	}
	
	public static int[] getMarks() {
		return marks;
	}
	
	static {
    	if (marks != null) marks = new int[2];
    }
    
}
