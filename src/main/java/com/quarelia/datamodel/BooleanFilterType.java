/*
 * Supplies the filter kind for true/false rules: default options, a lookup key made of the prefix
 * and the chosen value, and a filter that reads each field value as a truth value and passes it
 * when it equals the chosen one.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

/** The filter rule kind of {@link BooleanFilterOptions}: values that read as true, or as false; no handler carries it to the query model. */
public class BooleanFilterType extends FilterType2<BooleanFilterOptions> {

	public static final BooleanFilterType INSTANCE = new BooleanFilterType();

	private BooleanFilterType() {}

	@Override
	public String getKeyPrefix() {
		return "boolean";
	}

	@Override
	public BooleanFilterOptions newValue() {
		return new BooleanFilterOptions();
	}

	@Override
	public String toKey(BooleanFilterOptions value) {
		// Options whose value is false give the key "boolean:false".
		return getKeyPrefix() + ":" + value.value;
	}

	@Override
	public BaseFilter createFilter(BooleanFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		return new BaseFilter<BooleanFilterOptions>(value, dataType, formatSettings) {
			@Override
			public boolean matches(Object fieldValue) {
				// A missing value passes neither a true rule nor a false rule.
				if (fieldValue == null) {
					return false;
				}
				final boolean truth;
				if (fieldValue instanceof Boolean) {
					truth = ((Boolean) fieldValue).booleanValue();
				} else if (fieldValue instanceof Number) {
					// Any non-zero number counts as true, NaN included: 2 and -1 are true, while 0
					// and -0.0 are false.
					truth = ((Number) fieldValue).doubleValue() != 0;
				} else {
					// Other values count as true only when their trimmed text is "true" in any
					// case, so the text "yes" or "1" reads as false.
					truth = Boolean.parseBoolean(fieldValue.toString().trim());
				}
				return truth == options.value;
			}
		};
	}

	@Override
	public OperationHandler getModelType() {
		return null;
	}

}
