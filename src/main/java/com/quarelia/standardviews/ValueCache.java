/*
 * Evaluates attribute values on demand through a Breakdown built from a data table and weights,
 * and keeps each result per attribute in a Cache3 so repeated lookups reuse it.
 */
package com.quarelia.standardviews;

import com.quarelia.ControlFlags;
import com.quarelia.DataTable2;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ChartItemList;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.util.Cache3;

public class ValueCache<T extends TagWeightOptions> {
	protected final ChartItemList source;
	protected final SharedView settings;
	private final Breakdown provider;
	
	// Evaluated values per attribute
	private final Cache3<Attribute2, ValueHolder> cache;

	
	protected ValueCache(DataTable2 dtable, ChartItemList source, SharedView settings, T weights, boolean recalculate) throws Exception
	{
		final int[] flags = ControlFlags.getFlags();
		this.cache = new Cache3<Attribute2, ValueHolder>();
		this.source = source;
		this.settings = settings;

		// A breakdown is created only when the type is not RANDOM or recalculate is true. Without
		// a provider, getValue returns null for every attribute.
		if (weights.breakdownType!=BreakdownType.RANDOM || recalculate) {
			final Breakdown created = Breakdown.create(dtable, weights);
			// Without a flag table the created breakdown is discarded
			this.provider = flags != null ? created : null;
		} else {
			this.provider = null;
		}
	}
	
	public Breakdown getProvider() { return this.provider; }
	
	// Lazy evaluation of all the Attributes
	public Object getValue(final Attribute2 attr) {
		if (provider==null) return null;
		// Undefined attributes return null and are never cached.
		if (attr.isUndefined()) return null;
		ValueHolder value = cache.get(attr);
		if (value==null) {
			Object data = provider.evaluate(source, attr, settings);
			// Wrapping the result in a ValueHolder means a null result still leaves a non-null
			// holder in the cache, which the null check above treats as already evaluated.
			value = new ValueHolder(data);
			cache.put(attr, value);
		}
		return value.value;
	}

	/** The value of the given attribute, as {@link #getValue(Attribute2)} evaluates it. */
	public Object evaluate(final Attribute2 attr) {
		return getValue(attr);
	}
}
