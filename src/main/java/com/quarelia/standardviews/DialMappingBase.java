package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.DataException;
import com.quarelia.util.Interpolator2;

/**
 * Base of the parts of a dial (model, mapping, style, range, position, zone, alert): a bean that
 * is copied and compared as one, and that blends towards another of its type while the dial animates.
 */
public abstract class DialMappingBase<T extends DialMappingBase<T>> extends Bean<T> implements Interpolator2<T> {

	public DialMappingBase() {
	}

	public DialMappingBase(T source, ArgumentHolder copy) {
	}

	/**
	 * A copy of this part, which subclasses then blend field by field towards the next one.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public T interpolate(T next, double proportion, boolean forDynamicData) throws DataException {
		return (T) copy();
	}

	/**
	 * Whether the other part holds the same values, compared without a filter.
	 */
	public boolean isDeepEqualNoFilter(Bean other) {
		return isEqualTo(other);
	}
}
