package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

import java.util.Collections;
import java.util.List;

/**
 * The parameter kind that holds one number, as {@link ValueEditorPanel2} offers it beside the text kind
 * ({@link TypedValues}) and the installation kind ({@link ProductSelection}); {@link NumberValueEditor} edits it.
 */
public class NumberSetting extends Parameter<NumberSetting> {
	/** The number; null while none is given. */
	public Double value;

	public NumberSetting() {
	}

	@Override
	public ValueType getType(EvaluationContext context) {
		return ValueType.DECIMAL;
	}

	@Override
	protected List<Object> computeResults(EvaluationContext context) {
		if (value == null) {
			return Collections.emptyList();
		}
		return Collections.<Object>singletonList(value);
	}

	public NumberSetting(NumberSetting copyFrom, ArgumentHolder marker) {
		super(copyFrom, (ArgumentHolder) null);
		value = copyFrom.value;
	}

	@Override
	public Bean copy() {
		return new NumberSetting(this, null);
	}
}
