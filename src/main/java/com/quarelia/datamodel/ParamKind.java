package com.quarelia.datamodel;

/**
 * The kinds of parameter that a {@link ParamTemplate} holds, each written between its own start and end tokens: an
 * input parameter, filled from the inputs of the block, and an app parameter, filled from the fields of the report,
 * which may carry a default value and be named as an identifier.
 */
public enum ParamKind implements TemplateField {
	APP_PARAM(ParamTemplate.APP_PARAM_PREFIX, ParamTemplate.APP_PARAM_SUFFIX, true),
	INPUT_PARAM(ParamTemplate.INPUT_PARAM_PREFIX, ParamTemplate.INPUT_PARAM_SUFFIX, false);

	private final String startToken;
	private final String endToken;
	private final boolean app;

	ParamKind(String startToken, String endToken, boolean app) {
		this.startToken = startToken;
		this.endToken = endToken;
		this.app = app;
	}

	public String getStartToken() {
		return startToken;
	}

	public String getEndToken() {
		return endToken;
	}

	/** Whether a parameter of this kind may carry a default value after '='. */
	public boolean allowsDefaultValue() {
		return app;
	}

	/** Whether a parameter of this kind may be named as an identifier. */
	public boolean allowsIdentifiers() {
		return app;
	}

	@Override
	public String getName() {
		return name();
	}

	/** The tokens that a parameter of this kind is written between. */
	@Override
	public String getText() {
		return startToken + endToken;
	}
}
