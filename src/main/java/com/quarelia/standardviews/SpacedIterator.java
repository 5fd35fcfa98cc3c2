/*
 * Resamples the source's Measure2 items onto evenly spaced step points from start up to the
 * owner's scale. Each call advances position by the values of the items read until position passes
 * the step point, then returns the last item read. A step point still below position repeats the
 * previous item. A bounded owner first returns one source item unconditionally.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import java.util.Iterator;

class SpacedIterator implements Iterator {
	
	
	int emitted;
	int position;
	final int end;
	double step;
	final Iterator source;
	final AbstractRowSet owner;
	boolean pending;
	Measure2 current;
	final int start;
	SpacedIterator(AbstractRowSet owner, int start, int end, Iterator source) {
		super();
		this.owner = owner;
		this.start = start;
		this.end = end;
		this.source = source;
		// Example: start 0, scale 100 and end 11 give step 10, so the step points are 0, 10, and
		// so on up to 100.
		step = (owner .scale-start)/ (end-1);
		position = start;
		emitted = 0;
		pending = owner .isBounded();
	}
	
	@Override
	public boolean hasNext() {
		// For a bounded owner with a single item, iteration ends once the initial item has been
		// returned.
		if (owner .isBounded() && owner .itemCount () == 1 && !pending) {
			return false;
		}
		return ((source	.hasNext()) || (emitted<end));
	}

	@Override
	public void remove() {
	}

	@Override
	public Object next() {
		Bean[] poo = AbstractRowSet.getBeanStack();
		if (pending) {
			pending = false;
			return current = ((Measure2) source.next());
		}
		
		double temp24 = start+emitted*step;
		
		// Example: if position is 25 and the step point is 20, the current item is returned again
		// without reading the source.
		if (temp24<position)	{
			emitted++;
			return current;
		}
		
		while (temp24>=position && source	.hasNext()) {
			current = (Measure2) source.next();
			position += current .getValue();
			pending = false;
			// With a null bean stack, at most one source item is read per call.
			if (poo ==null)		break;
		}
		emitted++;
		return current;
		
	}
}
