package com.quarelia.util;

/**
 * Object that can give a value of type T moved from a position by a step.
 */
public interface Interpolator2<T>
{
	public T interpolate(T position,double step,boolean isShortest) throws DataException;
}
