package com.quarelia.util;

/**
 * An exception that has an error context.
 */
public class ContextException extends RuntimeException {
    final private ErrorContext context;

    public ContextException(ErrorContext context, Exception e) {
        super(e);
        this.context = context;
    }

    public ContextException(String message) {
        super(message);
        this.context = null;
    }

    public ContextException(String message, Throwable cause) {
        super(message, cause);
        this.context = null;
    }

    public ContextException(String message, String details) {
        super(details == null ? message : message + "\n" + details);
        this.context = null;
    }

    public ContextException(String message, String details, Throwable cause) {
        super(details == null ? message : message + "\n" + details, cause);
        this.context = null;
    }

    /**
     * @return The error context.
     */
    public ErrorContext getContext() {
        return this.context;
    }

	/**
	 * Answers the unchecked error to throw in place of this one, with this one as its cause (as {@link LocalizedException#asError()} does).
	 */
	public LocalizedException2 asError() {
		return new LocalizedException2(null, getMessage(), this);
	}

	/**
	 * Answers the message with the message of its error context in front, where it has one.
	 */
	public String getDetailedMessage() {
		if (this.context != null && this.context.getMessage() != null) {
			return this.context.getMessage() + ": " + getMessage();
		}
		return getMessage();
	}
}
