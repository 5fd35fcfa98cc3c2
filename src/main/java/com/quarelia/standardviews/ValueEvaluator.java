package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ChartItemList;
import com.quarelia.standardviews.common.azalea.SharedView;

class ValueEvaluator extends Breakdown
{
	/** The shared flag that the zone guidelines test; unset (null) until something sets it. */
	private static String flag;

	static String getFlag()
	{
		return flag;
	}

	@Override
	public Object evaluate( final ChartItemList items, final Attribute2 attr, final SharedView view)
	{
		return attr.getData().getValue();		
	}	
	
}
