/*
 * Converts between filter conditions and equals options that carry search flags. toOperator copies
 * the value and operation name, then configures a new StringSearchFilter from the options' accent
 * sensitivity, case sensitivity and search mode. fromOperator reverses this: it formats the value,
 * logs the parameter name under a fixed message, and reads the flags back from the condition's
 * operator. Search modes go through toOperatorSearchMode and toOptionsSearchMode, so a round trip
 * keeps the mode only if the two mappings mirror each other.
 */
package com.quarelia.datamodel;

import com.quarelia.EqualsOperation;
import com.quarelia.FilterCondition;
import com.quarelia.StringSearchFilter;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueFormatter;

public class SearchOperator extends OperationHandler<EqualsFilterOptions> {

	public static final SearchOperator INSTANCE;
	private static final String strings;

	static {
		char[] chars = "".toCharArray();

		int i = 0, len = chars.length;
		if (chars.length > 0) do
		{
			char c = chars[i];
			char keyChar;
			switch (i % 7)
			{
			case 0:
				keyChar = '\034';
				break;
			case 1:
				keyChar = '\002';
				break;
			case 2:
				keyChar = 'Z';
				break;
			case 3:
				keyChar = 59;
				break;
			case 4:
				keyChar = 'X';
				break;
			case 5:
				keyChar = 'y';
				break;
			default:
				keyChar = '\177';
			}
			chars[i] = (char) (c ^ (121 ^ keyChar));
			i++;
		} while (len > i);
		strings = new String(chars).intern();
		INSTANCE = new SearchOperator();
	}

	private SearchOperator() {
		super();
	}

	@Override
	public boolean matches(final FilterCondition condition) {
		return ValueUtils.equal(condition.operationNameInternal, EqualsOperation.INSTANCE.getName());
	}

	@Override
	public void toOperator(final EqualsFilterOptions options, final FilterCondition condition) {
		condition.userValue = options.value;
		condition.operationNameInternal = EqualsOperation.INSTANCE.getName();

		// The handler created by EqualsOperation must be a StringSearchFilter, or this cast throws
		// ClassCastException.
		final StringSearchFilter operator = (StringSearchFilter) EqualsOperation.INSTANCE.createHandler();
		operator.accentSensitive = options.accentSensitive;
		operator.caseSensitive = options.caseSensitive;
		operator.searchMode = toOperatorSearchMode(options.searchMode);
		condition.operator = operator;
	}

	@Override
	public void fromOperator(final FilterCondition condition, final EqualsFilterOptions filterOptions, final FormatSettings formatSpec, final Logger2 logger) {
		filterOptions.value = ValueFormatter.format6(condition.userValue, formatSpec);

		logger.write(
			strings,
			condition.userValue_parameterName
			);

		// Expects an operator of the kind toOperator installs; a null operator throws
		// NullPointerException on the next line, and any other type fails the cast.
		final StringSearchFilter operator = (StringSearchFilter) condition.operator;
		filterOptions.accentSensitive = operator.accentSensitive;
		filterOptions.caseSensitive = operator.caseSensitive;
		filterOptions.searchMode = toOptionsSearchMode(operator.searchMode);
	}

}
