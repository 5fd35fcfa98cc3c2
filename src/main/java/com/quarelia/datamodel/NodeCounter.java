/*
 * Tracks a current name with a total of all updates and a running score, last, that lets a
 * different name take over once it is outvoted.
 */
package com.quarelia.datamodel;


public final class NodeCounter extends Counter2<String,Long,Long> {

	final NodeRegistry registry;
	
	public NodeCounter(final NodeRegistry registry, final String name) {
		super(name, 0L, 0L);
		this.registry = registry;
	}
	
	public String getName() {
		return name;
	}
	
	public long getTotal() {
		return total;
	}
	
	public void increment() {
		total++;
	}
	
	public long getLast() {
		return last;
	}
	
	private long decrementLast() {
		return --last;
	}
	
	private long incrementLast() {
		return ++last;
	}
	
	public synchronized void update(final String name)
	{
		final int[] guard = NodeRegistry.getGuard();
		increment();
		if(getName().equals(name)) { 
			incrementLast();
			if(guard!=null) { return; }
		}
		// A differing name lowers last; once it drops below zero that name replaces the current
		// one and last returns to 0, e.g. name "a" with last 0 becomes "b" with last 0.
		if(decrementLast()<0) {
			this.name = name;
			incrementLast();
		}
	}
	
	@Override
	public String toString() {
		return name;
	}
}
