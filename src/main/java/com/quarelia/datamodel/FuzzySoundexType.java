/*
 * Defines the Soundex filter kind. The rule's value is reduced to its Soundex code once, when the
 * filter is built. Each field value is then formatted as text, coded the same way, and matches
 * when the two codes are equal.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Soundex;

/** The filter rule kind of {@link FuzzySoundexFilterOptions}: values that sound like the rule's value (same Soundex code). */
public class FuzzySoundexType extends FilterType2<FuzzySoundexFilterOptions> {

	public static final FuzzySoundexType INSTANCE = new FuzzySoundexType();

	private FuzzySoundexType() {}

	@Override
	public String getKeyPrefix() {
		return "fuzzySoundex";
	}

	@Override
	public FuzzySoundexFilterOptions newValue() {
		return new FuzzySoundexFilterOptions();
	}

	@Override
	public String toKey(FuzzySoundexFilterOptions value) {
		// Value Smith gives fuzzySoundex:Smith, and a null value gives fuzzySoundex:null.
		return getKeyPrefix() + ":" + value.value;
	}

	@Override
	public BaseFilter createFilter(FuzzySoundexFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		// Computed once per filter and captured by the matcher below, not recomputed per row.
		final String code = Soundex.soundex(value.value);
		return new BaseFilter<FuzzySoundexFilterOptions>(value, dataType, formatSettings) {
			@Override
			public boolean matches(Object fieldValue) {
				// Where the rule's code is null, no field value matches.
				return code != null && code.equals(Soundex.soundex(ValueFormatter.formatValue(fieldValue, dataType, false)));
			}
		};
	}

	@Override
	public OperationHandler getModelType() {
		return TextOperator2.INSTANCE;
	}

}
