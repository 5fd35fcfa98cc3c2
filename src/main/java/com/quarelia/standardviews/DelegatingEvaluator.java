/*
 * Evaluates an attribute by handing it to the stored ValueCalculator and ignores the item list and
 * shared view it is given.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ChartItemList;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.ValueCalculator;

class DelegatingEvaluator extends Breakdown
{
	private final ValueCalculator resolver;
	
	public DelegatingEvaluator(final ValueCalculator resolver)
	{
		this.resolver = resolver;
	}

	@Override
	public Object evaluate(final ChartItemList items, final Attribute2 attr, final SharedView view)
	{
		// The result is whatever the resolver set in the constructor returns for attr.
		return resolver.getValue(attr);
	}	
	
}
