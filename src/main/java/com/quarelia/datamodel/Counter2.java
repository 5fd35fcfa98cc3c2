package com.quarelia.datamodel;

/**
 * A running count under a name ({@link NodeCounter}): the name counted, the total of the updates seen and the lead of
 * the name over the others. It stands beside {@link Counter} (the plain long counter of this package, which the
 * generic counter of NodeCounter can't be) as Counter2.
 *
 * @param <NAME> the name counted
 * @param <TOTAL> the total of the updates
 * @param <LAST> the lead of the name
 */
public abstract class Counter2<NAME, TOTAL, LAST> {

	protected NAME name;

	protected TOTAL total;

	protected LAST last;

	protected Counter2(final NAME name, final TOTAL total, final LAST last) {
		this.name = name;
		this.total = total;
		this.last = last;
	}
}
