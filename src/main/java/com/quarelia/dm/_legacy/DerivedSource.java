package com.quarelia.dm._legacy;

import com.quarelia.bean.StringList;

/**
 * A block whose data is made from the data of the blocks connected to its
 * inputs. It is up to date when each of those blocks is and its own refresh
 * option asks for no refresh (see {@link UpToDateChecker}).
 */
public abstract class DerivedSource extends ScheduledBlock implements AggregateBlock {

	/** The names of the blocks connected to the inputs, one for each input (null where it is open). */
	public StringList getInputNames() {
		return inputBlockNames;
	}
}
