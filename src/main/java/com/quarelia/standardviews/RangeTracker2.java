/*
 * Tracks the running minimum and maximum of the items passed to update. reset clears both, so the
 * next update starts a fresh range.
 */
package com.quarelia.standardviews;

abstract class RangeTracker2<T extends Comparable<T>> {
protected T min;
protected T max;
public T getMin() {return min;}
public T getMax() {return max;}

public void update(T item) {
	final int[] xxx = StandardColorView.getCache();
	minCheck: {
		if (min==null) {min = item;if (xxx!=null){break minCheck;}}
		if (item.compareTo(min)<0) min = item;
	}
	if (max==null) {max = item;if (xxx!=null){return;}}
	if (item.compareTo(max)>0) max = item;
}

public void reset() {
	min = null;
	max = null;
}

protected abstract float fraction(T item);

/**
 * Returns 0.5 before any update and clamps outside the range; e.g. with the integer subclass, min
 * 10 and max 20, 5 gives 0, 25 gives 1, and 15 goes to fraction and gives 0.5.
 */
public float normalize(T item) {
	if (min==null||max==null) {
		return 0.5f;
	} else if (item.compareTo(min)<0) {
		return 0.0f;
	} else if (item.compareTo(max)>0) {
		return 1.0f;
	} else {
		return fraction(item);
	}
}
}
