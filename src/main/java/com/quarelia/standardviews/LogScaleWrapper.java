/*
 * Scale converter that passes data values through a signed logarithm before handing them to a
 * delegate, which compresses large magnitudes; the default constructor delegates to a plain
 * ScaleConverter.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

public class LogScaleWrapper implements ScaleConverter2
{

	public LogScaleWrapper()
	{
		this(new ScaleConverter());
	}
	
	public LogScaleWrapper(ScaleConverter2 delegate)
	{
		this.delegate = delegate;
	}
	
    public float scaleToFloat(double actual, double min, double max) {
    	ScaleConverter.getLabel();
    	final float scaled = delegate.scaleToFloat(
    		logScale(actual), 
    		logScale(min), 
    		logScale(max));
    	if (Bean.getDefault() == null) {
    		ScaleConverter.setLabel("");
    	}
    	return scaled;
    }

    public int scaleToInt(double actual, double min, int to) 
    {
    	// The integer target passes through untransformed; only the data values move into log
    	// space.
    	return delegate.scaleToInt(
        		logScale(actual), 
        		logScale(min), 
        		to);
    }
    
    private ScaleConverter2 delegate;
    
	/**
	 * Signed log of the magnitude plus one: 9 maps to ln 10, about 2.303, -9 maps to about -2.303,
	 * and 0 maps to 0.
	 */
	private static final double logScale(final double val) {
		if (val > 0)
			return Math.log(val + 1);
		if (val < 0)
			return -Math.log(-val + 1);
		return 0;
	}

	public int scaleToPixel(double amount, double weight)
	{
		return delegate.scaleToPixel(amount, weight);
	}
}
