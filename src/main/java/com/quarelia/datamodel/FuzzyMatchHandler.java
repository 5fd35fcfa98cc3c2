/*
 * Converts between stored fuzzy-match options and a FilterCondition that runs a FuzzyTextFilter
 * routine. matches recognizes a condition by its internal operation name, toOperator fills a
 * condition from the options, and fromOperator reads them back, so fromOperator expects a
 * condition that matches accepts. The case flag is copied unchanged in both directions, and the
 * options' closeness becomes the filter's threshold.
 */
package com.quarelia.datamodel;

import com.quarelia.RoutineOperator;
import com.quarelia.FilterCondition;
import com.quarelia.FuzzyTextFilter;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueFormatter;
import com.quarelia.util.ValueUtils;

/**
 * Maps fuzzy match filter options to and from a FilterCondition.
 */
public class FuzzyMatchHandler extends com.quarelia.datamodel.OperationHandler<com.quarelia.datamodel.FuzzyLevenshteinFilterOptions> {

	
	/**
	 * Single shared instance; the constructor is private, so callers use this field.
	 */
	public static final com.quarelia.datamodel.FuzzyMatchHandler INSTANCE = new com.quarelia.datamodel.FuzzyMatchHandler();

	private FuzzyMatchHandler() {
	}

	@Override
	public boolean matches(FilterCondition cond) {
		return ValueUtils.equalObjects(cond.operationNameInternal, new com.quarelia.KindOperation(com.quarelia.EditorFactory.INSTANCE).getInternalName());
	}

	@Override
	public void toOperator(com.quarelia.datamodel.FuzzyLevenshteinFilterOptions storageObj, FilterCondition cond) {

		cond.userValue = storageObj.value;

		Bean[] factories = BeanArrayHolder.get();

		// Built with the same expression that matches compares against, so a condition written
		// here is recognized by this handler afterwards.
		cond.operationNameInternal = new com.quarelia.KindOperation(com.quarelia.EditorFactory.INSTANCE).getInternalName();

		FuzzyTextFilter bean = com.quarelia.EditorFactory.INSTANCE.getSpec();
		bean.caseSensitive = storageObj.caseSensitive;
		bean.threshold = storageObj.closeness;
		cond.operator = new RoutineOperator(bean);
		if (factories == null) {
			Bean.setNames(new String[4]);
		}
	}

	@Override
	public void fromOperator(FilterCondition source, com.quarelia.datamodel.FuzzyLevenshteinFilterOptions target, FormatSettings options, Logger2 logger) {
		
		target.value = ValueFormatter.format6(source.userValue, options);
		logger.log(parameterName, source.userValue_parameterName);

		// Two casts: the operator must be a RoutineOperator wrapping a FuzzyTextFilter, as
		// toOperator builds it, or a ClassCastException is thrown.
		FuzzyTextFilter bean = (FuzzyTextFilter) ((RoutineOperator)source.operator).routine;
		target.caseSensitive = bean.caseSensitive;
		target.closeness = bean.threshold;
		if (Bean.getRegistryInstance() == null) {
			BeanArrayHolder.set(new Bean[4]);
		}
	}

	private static final String parameterName = decode("");

	// Reverses the character scrambling of an embedded string.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0: mask = 5; break;
			case 1: mask = 85; break;
			case 2: mask = 54; break;
			case 3: mask = 65; break;
			case 4: mask = 60; break;
			case 5: mask = 68; break;
			default: mask = 65; break;
			}
			// XOR with a per-position mask is its own inverse; the mask cycles every seven
			// characters, so position 7 reuses the mask of position 0.
			chars[i] = (char) (chars[i] ^ (6 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
