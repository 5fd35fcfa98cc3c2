/*
 * Static helpers that give a lower or upper bound for a numeric option as Integer, Long, Double or
 * Float. Each returns meta.numMin or meta.numMax when that is set and not the type's extreme
 * value. Otherwise forceNull gives null, and without it the bound is derived from the sample value
 * o by subtracting or adding half of it.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.OptionMeta;

public class PreferenceTarget {
	/**
	 * Integer division rounds toward zero, so o=7 gives 7-3=4 and o=-6 gives -6-(-3)=-3. An o of 0
	 * or 1 gives 0, and a missing o gives 0.
	 */
	public static Integer minInt(OptionMeta meta, Number o, boolean forceNull) {
		if (meta.numMin==null || meta.numMin == Integer.MIN_VALUE)
			if (forceNull)
				return null;
			else if (o!=null) {
				final int value = o.intValue();
				return value==0 || value==1
					? Integer.valueOf(0)
					: value - (value/2)
					;
			} else {
				return 0;
			}
		else
			return meta.numMin.intValue();
	}

	/**
	 * Same rule as minInt in long arithmetic, so o=9 gives 9-4=5.
	 */
	public static Long minLong(OptionMeta meta, Number o, boolean forceNull) {
		if (meta.numMin==null || meta.numMin == Long.MIN_VALUE)
			if (forceNull)
				return null;
			else if (o!=null) {
				final long value = o.longValue();
				return value==0L || value==1L
					? Long.valueOf(0L)
					: value - (value/2L)
					;
			} else {
				return 0L;
			}
		else
			return meta.numMin.longValue();
	}

	/**
	 * Halving is exact here, so o=5.0 gives 2.5. The sentinel is -Double.MAX_VALUE, the most
	 * negative double, not Double.MIN_VALUE, which is the smallest positive double.
	 */
	public static Double minDouble(OptionMeta meta, Number o, boolean forceNull) {
		if (meta.numMin==null || meta.numMin == -Double.MAX_VALUE)
			if (forceNull)
				return null;
			else if (o!=null) {
				final double value = o.doubleValue();
				return value==0L || value==1L
					? Double.valueOf(0L)
					: value - (value/2.0)
					;
			} else {
				return 0.0;
			}
		else
			return meta.numMin;
	}
	
	public static Float minFloat(OptionMeta meta, Number o, boolean forceNull) {
		if (meta.numMin==null || meta.numMin == -Float.MAX_VALUE)
			if (forceNull)
				return null;
			else if (o!=null) {
				final float value = o.floatValue();
				return value==0f || value==1f
					? Float.valueOf(0f)
					: value - (value/2.0f)
					;
			} else {
				return 0f;
			}
		else
			return meta.numMin.floatValue();
	}

	/**
	 * Unlike the min helpers, a missing o gives null rather than a number. For example o=7 gives
	 * 7+3=10, and an o of 0 or 1 gives 1. Values above about two thirds of Integer.MAX_VALUE
	 * overflow int and wrap to a negative result.
	 */
	public static Integer maxInt(OptionMeta meta, Number o, boolean forceNull) {
		if (meta.numMax==null || meta.numMax == Integer.MAX_VALUE)
			if (forceNull)
				return null;
			else if (o!=null) {
				final int value = o.intValue();
				return value==0 || value==1
						? Integer.valueOf(1)
						: value + (value/2)
						;
			} else {
				return null;
			}
		else
			return meta.numMax.intValue();
	}
	
	public static Long maxLong(OptionMeta meta, Number o, boolean forceNull) {
		if (meta.numMax==null || meta.numMax == Long.MAX_VALUE)
			if (forceNull)
				return null;
			else if (o!=null) {
				final long value = o.longValue();
				return value==0L || value==1L
					? Long.valueOf(1L)
					: value + (value/2L)
					;
			} else {
				return null;
			}
		else
			return meta.numMax.longValue();
	}

	/**
	 * An o of 0.0 or 1.0 gives 1.0, and o=3.0 gives 3.0+1.5=4.5.
	 */
	public static Double maxDouble(OptionMeta meta, Number o, boolean forceNull) {
		if (meta.numMax==null || meta.numMax == Double.MAX_VALUE)
			if (forceNull)
				return null;
			else if (o!=null) {
				final double value = o.doubleValue();
				return value==0.0 || value==1.0
					? Double.valueOf(1.0)
					: value + (value/2.0)
					;
			} else {
				return null;
			}
		else
			return meta.numMax;
	}

	/**
	 * Float counterpart of maxDouble: o=3f gives 4.5f, and the sentinel is Float.MAX_VALUE.
	 */
	public static Float maxFloat(OptionMeta meta, Number o, boolean forceNull) {
		if (meta.numMax==null || meta.numMax == Float.MAX_VALUE)
			if (forceNull)
				return null;
			else if (o!=null) {
				final float value = o.floatValue();
				return value==0.0f || value==1.0f
					? Float.valueOf(1.0f)
					: value + (value/2.0f)
					;
			} else {
				return null;
			}
		else
			return meta.numMax.floatValue();
	}
}
