package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

/**
 * One part of the saved state of a column rule: its query, its preferences or its list of states.
 * A rule keeps the elements as loaded and, apart, the copies that the user has changed.
 */
public abstract class StateElement extends Bean<StateElement>
{
	public StateElement()
	{
	}

	/**
	 * Copies nothing; subclasses call this first and then copy their own fields.
	 */
	public StateElement(StateElement copyFrom, ArgumentHolder marker)
	{
	}

	/**
	 * Returns a deep copy of this element, to be changed without touching the original.
	 */
	public StateElement copyElement()
	{
		return (StateElement) copy();
	}
}
