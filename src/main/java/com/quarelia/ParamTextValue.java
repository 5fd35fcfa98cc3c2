package com.quarelia;

/**
 * A parameter's text value (as {@link StringParam} holds it), under the name that the built-in parameters are made
 * with (ParamsBuilder).
 */
public class ParamTextValue extends StringParam {

	public ParamTextValue(String text) {
		super(text);
	}
}
