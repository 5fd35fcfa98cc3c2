package com.quarelia;

/**
 * A function that stands for one setting (the parameter it was made for); its values are formatted as that
 * setting formats them.
 */
public class ParameterHolder {

	public final AbstractAttribute parameter;

	public ParameterHolder(AbstractAttribute parameter) {
		this.parameter = parameter;
	}
}
