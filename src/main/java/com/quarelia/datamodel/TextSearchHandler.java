/*
 * Converts between stored contains-filter options and a FilterCondition whose operator is a
 * ContainsCondition from ContainsOperationFactory. It mirrors the list-search handler: toOperator
 * sets the user value, the factory's operation name and a new operator, and fromOperator reverses
 * that, copying the case flag and translating the search mode through the inherited helpers.
 * matches tests the operation name that toOperator writes, so it should be checked before
 * fromOperator is called.
 */
package com.quarelia.datamodel;

import com.quarelia.ContainsOperationFactory;
import com.quarelia.FilterCondition;
import com.quarelia.ContainsCondition;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueFormatter;
import com.quarelia.util.ValueUtils;

/**
 * Maps contains filter options to and from a FilterCondition.
 */
public class TextSearchHandler extends com.quarelia.datamodel.OperationHandler<com.quarelia.datamodel.ContainsFilterOptions> {

	
	/**
	 * Single shared instance; the private constructor leaves this field as the only way in.
	 */
	public static final com.quarelia.datamodel.TextSearchHandler INSTANCE = new com.quarelia.datamodel.TextSearchHandler();

	private TextSearchHandler() {
	}

	@Override
	public boolean matches(FilterCondition cond) {
		return ValueUtils.equalObjects(cond.operationNameInternal, ContainsOperationFactory.INSTANCE.getOperationName());
	}

	@Override
	public void toOperator(com.quarelia.datamodel.ContainsFilterOptions storageObj, FilterCondition cond) {

		cond.userValue = storageObj.value;

		cond.operationNameInternal = ContainsOperationFactory.INSTANCE.getOperationName();

		// The cast assumes createRoutine yields a ContainsCondition; its fields are set before it
		// is stored in cond, so cond never holds a half-configured operator.
		ContainsCondition operator = (ContainsCondition) ContainsOperationFactory.INSTANCE.createRoutine();
		operator.caseSensitive = storageObj.caseSensitive;
		int state = ContainsFilter.getState();
		operator.searchMode = toOperatorSearchMode(storageObj.searchMode);
		cond.operator = operator;
		if(Bean.getRegistryInstance() == null) {
			ContainsFilter.setState(state + 1);
		}
	}

	@Override
	public void fromOperator(FilterCondition source, com.quarelia.datamodel.ContainsFilterOptions target, FormatSettings options, Logger2 logger) {
		
		target.value = ValueFormatter.format6(source.userValue, options);
		logger.write(parameterName, source.userValue_parameterName);

		// Throws ClassCastException if the operator is not a ContainsCondition, as it would be for
		// a condition built by another handler.
		ContainsCondition operator = (ContainsCondition) source.operator;
		target.caseSensitive = operator.caseSensitive;
		target.searchMode = toOptionsSearchMode(operator.searchMode);
	}

	private static final String parameterName = decode("");

	// Reverses the character scrambling of an embedded string.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0: mask = 114; break;
			case 1: mask = 68; break;
			case 2: mask = 115; break;
			case 3: mask = 125; break;
			case 4: mask = 88; break;
			case 5: mask = 78; break;
			default: mask = 50; break;
			}
			// XOR is its own inverse, so applying the same position-keyed mask restores each
			// character; masks repeat every seven positions.
			chars[i] = (char) (chars[i] ^ (21 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
