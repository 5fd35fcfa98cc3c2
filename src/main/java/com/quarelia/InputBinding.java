package com.quarelia;

import java.util.List;

import com.quarelia.util.FormatSettings;

/**
 * The parameter that stands for the input (the number of the input row) of an {@link InputParameter}:
 * its value is taken into the owner's input, and renaming it hands the new name on to the owner.
 */
class InputBinding extends ParameterBase {

	final InputParameter owner;

	InputBinding(InputParameter owner, String parameterName) {
		super(parameterName);
		this.owner = owner;
	}

	@Override
	public boolean update(List<Object> values, FormatSettings format) {
		if (values == null || values.isEmpty() || values.get(0) == null) return false;
		final Object value = values.get(0);
		final int input;
		if (value instanceof Number) {
			input = ((Number) value).intValue();
		} else {
			try {
				input = Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException e) {
				return false;
			}
		}
		if (owner.input == input) return false;
		owner.input = input;
		return true;
	}

	@Override
	public void clear() {
		owner.input = 0;
	}

	@Override
	public void setParameterName(String parameterName) {
		super.setParameterName(parameterName);
		owner.input_parameterName = parameterName;
	}
}
