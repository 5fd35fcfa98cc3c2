package com.quarelia.datamodel;

import com.quarelia.FilterCondition;
import com.quarelia.util.FormatSettings;

/**
 * Carries the rules of one kind of filter over to the query model and back: it writes the options
 * of a rule into a {@link FilterCondition}, and reads them back from a condition that it
 * {@link #matches}.
 *
 * @param <OPTIONS> the options of the rules that this handler carries
 */
public abstract class OperationHandler<OPTIONS extends FilterOptions> {

	/** Whether the given condition holds an operation of the kind that this handler carries. */
	public abstract boolean matches(FilterCondition condition);

	/** Writes the value and the operation of the given rule options into the condition. */
	public abstract void toOperator(OPTIONS options, FilterCondition condition);

	/**
	 * Reads the value and the settings of the condition's operation back into the given options,
	 * and writes the name of the parameter that the value came from to the logger.
	 */
	public abstract void fromOperator(FilterCondition condition, OPTIONS options, FormatSettings formatSettings, Logger2 logger);

	/** The query model's search mode for the given rule search mode. */
	protected static com.quarelia.SearchMode toOperatorSearchMode(SearchMode2 mode) {
		if (mode == null) return null;
		switch (mode) {
			case REGULAR_EXPRESSION:
				return com.quarelia.SearchMode.REGEX;
			case WILDCARDS:
				return com.quarelia.SearchMode.WILDCARDS;
			default:
				return com.quarelia.SearchMode.NORMAL;
		}
	}

	/** The rule search mode for the given search mode of the query model. */
	protected static SearchMode2 toOptionsSearchMode(com.quarelia.SearchMode mode) {
		if (mode == null) return null;
		switch (mode) {
			case REGEX:
				return SearchMode2.REGULAR_EXPRESSION;
			case WILDCARDS:
			case WILDCARD:
				return SearchMode2.WILDCARDS;
			default:
				return SearchMode2.NORMAL;
		}
	}
}
