/*
 * Singleton handler that converts between less-or-equal filter options and a FilterCondition:
 * toOperator copies the options' value into the condition and tags it with the less-or-equal
 * operator, matches recognises such conditions by that operator name, and fromOperator formats the
 * value back into options and reports the condition's parameter name.
 */
package com.quarelia.datamodel;

import com.quarelia.FilterCondition;
import com.quarelia.LessOrEqualOperator;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueFormatter;
import com.quarelia.util.ValueUtils;

public class OperationValueHandler extends OperationHandler<LessThanOrEqualFilterOptions> {
	public static final OperationValueHandler INSTANCE;
	private static final String parameterName;

	static {
		parameterName = decode("", 106);
		INSTANCE = new OperationValueHandler();
	}

	private static String decode(String encoded, int key) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		// The guard skips empty input, which the do-while would otherwise index at position zero;
		// the mask repeats every seven characters.
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 115;
				break;
			case 1:
				mask = 88;
				break;
			case 2:
				mask = 9;
				break;
			case 3:
				mask = 13;
				break;
			case 4:
				mask = 14;
				break;
			case 5:
				mask = 58;
				break;
			default:
				mask = 37;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	private OperationValueHandler() {
		// do nothing
	}

	@Override
	public boolean matches(FilterCondition input) {
		// Matching is by operation name alone, the same name toOperator writes, so any condition
		// built by toOperator matches.
		return ValueUtils.equalObjects(input.operationNameInternal, LessOrEqualOperator.INSTANCE.getName());
	}

	@Override
	public void toOperator(LessThanOrEqualFilterOptions output, FilterCondition input) {
		input.userValue = output.value;
		input.operationNameInternal = LessOrEqualOperator.INSTANCE.getName();
		input.operator = LessOrEqualOperator.INSTANCE.createHandler();
	}

	@Override
	public void fromOperator(FilterCondition source, LessThanOrEqualFilterOptions target, FormatSettings context, Logger2 parameterNames) {
		target.value = ValueFormatter.format6(source.userValue, context);
		// Writes the condition's parameter name under this class's fixed parameterName key.
		parameterNames.write(OperationValueHandler.parameterName, source.userValue_parameterName);
	}

}
