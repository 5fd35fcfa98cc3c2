package com.quarelia;

import com.quarelia.bean.restapi.Counts;

/**
 * How closely a JSON response must match the bean it is read into ({@link ResponseParser}), from the counts of
 * {@code BeanJsonUtil.diffAgainstBean}. (ResultCheck, the same simple name, is the annotation that
 * GoogleCloudStorageFileLocationOptions carries, so this check stands beside it as ResultCheck2.)
 */
public enum ResultCheck2 {

	/** Every key of the response is a field of the bean. */
	STRICT {
		@Override
		public boolean test(Counts counts) {
			return counts.misses == 0;
		}
	},

	/** The response is empty or names at least one field of the bean. */
	LENIENT {
		@Override
		public boolean test(Counts counts) {
			return counts.size == 0 || counts.hits > 0;
		}
	};

	public abstract boolean test(Counts counts);
}
