/*
 * Filter rule kind whose filter keeps any field value that is not null; its key is always the
 * fixed prefix, so every rule of this kind shares one key whatever its options hold.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

/** The filter rule kind of {@link AnyValueFilterOptions}: values that are present. */
public class AnyValueFilterType extends FilterType2<AnyValueFilterOptions> {

	/**
	 * The only instance, since the constructor is private.
	 */
	public static final AnyValueFilterType ANY_VALUE = new AnyValueFilterType();

	private AnyValueFilterType() {}

	@Override
	public String getKeyPrefix() {
		return "anyValue";
	}

	@Override
	public AnyValueFilterOptions newValue() {
		return new AnyValueFilterOptions();
	}

	@Override
	public String toKey(AnyValueFilterOptions value) {
		return getKeyPrefix();
	}

	@Override
	public BaseFilter createFilter(AnyValueFilterOptions value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
		return new BaseFilter<AnyValueFilterOptions>(value, dataType, formatSettings) {
			@Override
			public boolean matches(Object fieldValue) {
				// Only null counts as absent: an empty string or a zero still matches.
				return fieldValue != null;
			}
		};
	}

	@Override
	public OperationHandler getModelType() {
		return PresenceOperator.INSTANCE;
	}

}
