/*
 * Converts between filter conditions and greater-than-or-equal options, using
 * GreaterOrEqualOperator's name and handler. toOperator copies the options value into the
 * condition and installs a new handler. fromOperator formats the condition value back into the
 * options and logs the condition's parameter name under a fixed message string. The static block
 * builds that string before it creates INSTANCE, so the string is set before any method can run.
 */
package com.quarelia.datamodel;

import com.quarelia.GreaterOrEqualOperator;
import com.quarelia.FilterCondition;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueFormatter;

public class NumberOperator extends OperationHandler<GreaterThanOrEqualFilterOptions> {

	public static final NumberOperator INSTANCE;
	private static final String strings;
	private static int[] cache;

	static {
		if (getCache() != null) {
			setCache(new int[3]);
		}
		char[] chars = "".toCharArray();

		int i = 0, len = chars.length;
		if (chars.length > 0) do
		{
			char c = chars[i];
			char keyChar;
			switch (i % 7)
			{
			case 0:
				keyChar = 'E';
				break;
			case 1:
				keyChar = '\'';
				break;
			case 2:
				keyChar = '\177';
				break;
			case 3:
				keyChar = '\t';
				break;
			case 4:
				keyChar = 'K';
				break;
			case 5:
				keyChar = '\n';
				break;
			default:
				keyChar = 'j';
			}
			// Each character is XORed with a key chosen by its position modulo 7, combined with
			// the constant 56; the interned result is the message that fromOperator logs.
			chars[i] = (char) (c ^ (56 ^ keyChar));
			i++;
		} while (len > i);
		strings = new String(chars).intern();
		INSTANCE = new NumberOperator();
	}

	private NumberOperator() {
		super();
	}

	@Override
	public boolean matches(final FilterCondition condition) {
		return ValueUtils.equal(condition.operationNameInternal, GreaterOrEqualOperator.INSTANCE.getName());
	}

	@Override
	public void toOperator(final GreaterThanOrEqualFilterOptions options, final FilterCondition condition) {
		// The value is copied unformatted; only fromOperator applies format settings on the way
		// back.
		condition.userValue = options.value;
		condition.operationNameInternal = GreaterOrEqualOperator.INSTANCE.getName();
		condition.operator = GreaterOrEqualOperator.INSTANCE.createHandler();
	}

	@Override
	public void fromOperator(final FilterCondition condition, final GreaterThanOrEqualFilterOptions filterOptions, final FormatSettings formatSpec, final Logger2 logger) {
		// The stored value is rendered with formatSpec before it is assigned; the logger then
		// receives the parameter name attached to the condition.
		filterOptions.value = ValueFormatter.format6(condition.userValue, formatSpec);

		logger.write(
			strings,
			condition.userValue_parameterName
			);
	}

	public static void setCache(int[] cache) {
		NumberOperator.cache = cache;
	}

	public static int[] getCache() {
		return cache;
	}

}
