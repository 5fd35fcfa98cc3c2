/*
 * Holds the state shared by every limit: a source field, a mutable position, a fixed key and a
 * Statistics object, while subclasses supply value collection and the copy variants. Identity
 * rests on the key alone, since equals and hashCode use only key, so a copy with another position
 * or field still equals the original. The public constructor draws a new key from the static
 * counter; the protected one lets subclasses reuse a key and share a Statistics instance.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.Statistics;

import java.util.List;

/**
 * Base class of all Limit types. These define how a set of values are taken from a Field.
 * Each Limit may have a Stats object to track the values.
 */
public abstract class Limit<FIELD extends AbstractConfigNode> {
	/**
	 * Shared by all Limit subclasses; each call to the public constructor increments it once, and
	 * the result is cast to int to become the key.
	 */
	public static final Counter counter=new Counter();
	public Limit(FIELD source) {
		this(source, 0, new Statistics<Number>(false, true, true), (int) counter.increment());
	}
	public int position;
	public final FIELD source;
	public final int key;
	/**
	 * Returns null when there is no source field, otherwise that field's index.
	 */
	public Integer getFieldKey() {
		return source==null?null:source.index;
	}
	public abstract String getLabel();
	public static void setBuffer(int[] buffer) {
		Limit.buffer = buffer;
	}
	public static int[] getBuffer() {
		return buffer;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getKey() {
		return key;
	}
	public int hashCode() {
		return key;
	}
	public boolean equals(Object o ) {
		if ( !( o instanceof Limit )) return false;
		Limit l=(Limit)o;
		return key==l.key;

	}

	public abstract Limit withPosition(int i);
	public abstract Limit withField(FIELD f);
	public abstract Limit copy();

	protected final Statistics<Number> stats;
	public Statistics<Number> getStats() {return stats;}
	/**
	 * Static and shared by all limits; it starts as a one-element array and is changed only
	 * through setBuffer.
	 */
	private static int[] buffer=new int[1];
	protected Limit(FIELD source, int position, Statistics<Number> numStats, int key) {
		this.position = position;
		this.source = source;
		this.key=key;
		this.stats=numStats;
	}
	public abstract void collectValues(List<Double> items, List<Number> allCooked, boolean collectSampleStats);
	public abstract boolean isConstant();
	/**
	 * getMin and getMax read the counts tracker, while getLower and getUpper read the samples
	 * tracker.
	 */
	public double getMin() {
		return stats.counts.getMin();
	}
	public double getMax() {
		return stats.counts.getMax();
	}
	public double getUpper() {
		return stats.samples.getMax().doubleValue();
	}
	public double getLower() {
		return stats.samples.getMin().doubleValue();
	}
	/**
	 * Prints only the position when there is no source, e.g. 3, otherwise the position, a space
	 * and the source.
	 */
	public String toString() {
		return source==null?position+"":position+" "+source;
	}
	public abstract void collectValue(List<Double> items, Number number, boolean collectSampleStats);

}
