/*
 * Defines the Levenshtein fuzzy-match filter kind as a single shared instance. It makes blank
 * options, keys a rule by prefix and value, and builds a FuzzyMatchCriterion to do the matching.
 * FuzzyMatchHandler carries the rule to the query model.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

/** The filter rule kind of {@link FuzzyLevenshteinFilterOptions}: values within the rule's closeness (Levenshtein distance) of its value. */
public class FuzzyLevenshteinFilterType extends FilterType2<FuzzyLevenshteinFilterOptions> {

	public static final FuzzyLevenshteinFilterType INSTANCE = new FuzzyLevenshteinFilterType();

	/**
	 * Private, so INSTANCE is the one instance.
	 */
	private FuzzyLevenshteinFilterType() {}

	@Override
	public String getKeyPrefix() {
		return "fuzzyLevenshtein";
	}

	@Override
	public FuzzyLevenshteinFilterOptions newValue() {
		return new FuzzyLevenshteinFilterOptions();
	}

	@Override
	public String toKey(FuzzyLevenshteinFilterOptions value) {
		// Only the value goes into the key: value abc gives fuzzyLevenshtein:abc, and a null value
		// gives fuzzyLevenshtein:null.
		return getKeyPrefix() + ":" + value.value;
	}

	@Override
	public BaseFilter createFilter(FuzzyLevenshteinFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		return new FuzzyMatchCriterion(value, dataType, formatSettings);
	}

	@Override
	public OperationHandler getModelType() {
		return FuzzyMatchHandler.INSTANCE;
	}

}
