package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

/** Filter rule kinds that have no class of their own. */
public final class FilterTypes {

	/** Values that start with the rule's value ({@link StartsWithFilter}); no handler carries it to the query model. */
	public static final FilterType2<StartsWithFilter> STARTS_WITH = new FilterType2<StartsWithFilter>() {

		@Override
		public String getKeyPrefix() {
			return "startsWith";
		}

		@Override
		public StartsWithFilter newValue() {
			return new StartsWithFilter();
		}

		@Override
		public String toKey(StartsWithFilter value) {
			return getKeyPrefix() + ":" + value.value;
		}

		@Override
		public BaseFilter createFilter(StartsWithFilter value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException {
			return new StartsWithFilter2(value, dataType, formatSettings);
		}

		@Override
		public OperationHandler getModelType() {
			return null;
		}
	};

	private FilterTypes() {}
}
