package com.quarelia.queryapi;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ObjectSizer;

/**
 * Makes the plain entries of the query cache: an entry that holds a copy of the value itself, sized by the
 * memory of the value's object graph (the compressed form is {@link CompressedCacheEntry}).
 */
final class ValueSizer {

	private ValueSizer() {
	}

	/** An entry that holds a copy of the value and hands out copies of it. */
	static AbstractCacheEntry createSimpleEntry(final QueryApiBean value) {
		return new SimpleEntry(BeanUtils3.copyBean(value));
	}

	private static final class SimpleEntry extends AbstractCacheEntry {

		private final QueryApiBean value;

		SimpleEntry(final QueryApiBean value) {
			super(ObjectSizer.withReferenceSize(ObjectSizer.graphSize(value)));
			this.value = value;
		}

		@Override
		public QueryApiBean get() {
			return BeanUtils3.copyBean(value);
		}
	}
}
