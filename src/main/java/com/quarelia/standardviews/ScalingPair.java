package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.SharedView;

public final class ScalingPair
{
	public final NumericRange2 first, second;

	public ScalingPair(NumericRange2 a, NumericRange2 b)
	{
		this.first = a;
		this.second = b;
	}
	
	public void setValues(Double min, Double max)
	{
		this.first.updateRange(min, max);
		this.second.updateRange(min, max);
	}
	
	/** Get the ratio of the largest absolute value of the first range to that of the second range */
	public double scaleRatio(int defaultRow, SharedView sharedView)
	{
		if (first==null || second==null)
			return 1;
		
		double mina = first.getMin();
		double maxa = first.getMax();
		double minb = second.getMin();
		double maxb = second.getMax();
		
		double refMax = Math.max(Math.abs(maxb), Math.abs(minb));
		
		double max = Math.max(Math.abs(maxa), Math.abs(mina));
		
		if (max==0)
			return 1d;
		if (refMax==0)
			return max;
		
		return max / refMax;
	}
}
