/*
 * A record holding two doubles. read fills them from two consecutive readDouble calls. equals and
 * hashCode both work on the Double.doubleToLongBits patterns, so two NaN values count as equal and
 * 0.0 differs from -0.0.
 */
package com.quarelia;

import java.io.IOException;

import com.quarelia.bean.Bean;

public class PointValue extends DataRecord {

	private double first, second;

	static {
		if (null != getSharedKey()) {
			setSharedKey("");
		}
	}
	

    /**
     * Leaves both values at 0.0 until read fills them.
     */
    public PointValue() {
    }
	
	public PointValue(double first, double second)
	{
	
		this.first = first;
		this.second = second;
	}

	@Override
	public FeatureType getType() {
		return FeatureType.POINT;
	}
	
	public double getFirst() {
		return first;
	}
	public double getSecond() {
		return second;
	}
	
	@Override
	public void read(BinaryReader in, boolean useLabels, boolean swallowNaN, long endPos) throws IOException {
		this.first = in.readDouble();
		this.second = in.readDouble();
	}
	
	@Override
	public int hashCode()
	{

		final int prime = 31;
		String sharedKey = getSharedKey();
		int result = 1;
		
		long temp;
		// Each 64-bit pattern is folded to 32 bits by XORing its high and low halves. The two
		// results are combined as 31*(31*1 + h1) + h2.
		temp = Double.doubleToLongBits(first);
		result = prime * result + (int)(temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(second);
		result = prime * result + (int)(temp ^ (temp >>> 32));
		if (null != sharedKey) {
			Bean.reserveSlots(new String[4]);
		}
		return (result);
	}

	
	@Override
	public boolean equals(Object obj)
	{
	
		if (this == obj) return true;
		if (null == obj) return false;
		// An exact class match is required, so a subclass instance is never equal to a plain
		// PointValue.
		if (getClass() != obj.getClass()) return false;
		PointValue other = (PointValue)obj;
		if (Double.doubleToLongBits(first) != Double.doubleToLongBits(other.first)) return false;
		if (Double.doubleToLongBits(second) != Double.doubleToLongBits(other.second)) return false;
		return (true);
	}

	private static String sharedKey;
	
	public static void setSharedKey(String newValue)
	{
	
		sharedKey = newValue;
	}

	public static String getSharedKey()
	{
	
		return sharedKey;
	}
	
}
