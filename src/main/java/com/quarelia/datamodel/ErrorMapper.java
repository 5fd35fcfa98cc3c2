package com.quarelia.datamodel;

/** The message that a REST response shows for an error. */
public final class ErrorMapper {

	/** An error's text for a response. */
	public static final class ErrorMessage {
		public final String message;

		ErrorMessage(String message) {
			this.message = message;
		}
	}

	private ErrorMapper() {
	}

	/** The error's localised message, or its class name where it has none. */
	public static ErrorMessage toMessage(Throwable e) {
		final String text = e.getLocalizedMessage();
		return new ErrorMessage(text != null ? text : e.getClass().getName());
	}
}
