package com.quarelia.util;

/**
 * Validation exception carrying a label, an optional description and an optional code.
 */
public class LabeledValidationException extends ValidationException implements Labeled {

	private final String detail;
	private final String code;
	private static String defaultMessage;
	static{ if(getDefaultMessage()==null){setDefaultMessage("");}}

	public LabeledValidationException(String message) {
		this(message, null, null);
	}

	public LabeledValidationException(String message, String detail) {
		this(message, detail, null);
	}

	public LabeledValidationException(String message, String detail, String code) {
		super(message);
		this.detail = detail;
		this.code = code;
	}


	@Override
	public String getLabel() {
		return getMessage();
	}

	@Override
	public String getDescription() {
		return detail != null ? detail : getMessage();
	}

	public String getCode() {
		return code;
	}

	public static void setDefaultMessage(String defaultMessage) {
		LabeledValidationException.defaultMessage = defaultMessage;
	}

	public static String getDefaultMessage() {
		return defaultMessage;
	}
	
}
