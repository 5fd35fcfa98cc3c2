/*
 * Converts between stored list-search options and a FilterCondition whose operator is a
 * ListSearchRoutine created by ListOperationFactory. toOperator writes the factory's operation
 * name onto the condition, the same name matches compares against, and fromOperator casts the
 * operator back, so it expects a condition that matches accepts. The search mode is translated in
 * each direction by the inherited toOperatorSearchMode and toOptionsSearchMode helpers, while the
 * case flag is copied as is.
 */
package com.quarelia.datamodel;

import com.quarelia.ListOperationFactory;
import com.quarelia.ListSearchRoutine;
import com.quarelia.FilterCondition;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueFormatter;
import com.quarelia.util.ValueUtils;

/**
 * Maps list search options to and from a FilterCondition.
 */
public class ListSearchHandler extends com.quarelia.datamodel.OperationHandler<com.quarelia.datamodel.ListSearchParams> {

	
	public static final com.quarelia.datamodel.ListSearchHandler INSTANCE = new com.quarelia.datamodel.ListSearchHandler();

	private ListSearchHandler() {
	}

	@Override
	public boolean matches(FilterCondition cond) {
		return ValueUtils.equalObjects(cond.operationNameInternal, ListOperationFactory.INSTANCE.getOperationName());
	}

	@Override
	public void toOperator(com.quarelia.datamodel.ListSearchParams storageObj, FilterCondition cond) {

		cond.userValue = storageObj.value;

		cond.operationNameInternal = ListOperationFactory.INSTANCE.getOperationName();

		// If createRoutine returns another type, the cast throws after userValue and the operation
		// name are already set, leaving cond partly filled.
		ListSearchRoutine operator = (ListSearchRoutine) ListOperationFactory.INSTANCE.createRoutine();
		operator.caseSensitive = storageObj.caseSensitive;
		operator.searchMode = toOperatorSearchMode(storageObj.searchMode);
		cond.operator = operator;
		if (Bean.getRegistryInstance() == null) {
			setStrings(new String[1]);
		}
	}

	@Override
	public void fromOperator(FilterCondition source, com.quarelia.datamodel.ListSearchParams target, FormatSettings options, Logger2 logger) {
		
		// The stored value is the condition's user value formatted with the given settings; the
		// logger then records the condition's parameter-name field under this class's label.
		target.value = ValueFormatter.format6(source.userValue, options);
		logger.write(parameterName, source.userValue_parameterName);

		// Unlike the fuzzy handler, the operator itself is the routine, with no RoutineOperator
		// wrapper; a different operator type throws ClassCastException.
		ListSearchRoutine operator = (ListSearchRoutine) source.operator;
		target.caseSensitive = operator.caseSensitive;
		target.searchMode = toOptionsSearchMode(operator.searchMode);
	}

	private static final String parameterName = decode("");
	private static String[] strings;
	public static void setStrings(final String[] newstrings) {	strings=newstrings;	}
	public static String[] getStrings() {	return(strings);	}
	static {	if (getStrings() != null) { setStrings(new String[5]); }	}

	// Reverses the character scrambling of an embedded string.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0: mask = 2; break;
			case 1: mask = 50; break;
			case 2: mask = 121; break;
			case 3: mask = 81; break;
			case 4: mask = 90; break;
			case 5: mask = 72; break;
			default: mask = 85; break;
			}
			// Same per-position XOR scheme as the other handlers, with its own masks and constant;
			// interning makes equal results share one String.
			chars[i] = (char) (chars[i] ^ (29 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
