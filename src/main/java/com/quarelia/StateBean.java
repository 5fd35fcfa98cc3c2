package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;

/**
 * A state element that holds a list of states.
 */
public abstract class StateBean extends StateElement
{
	public StateBean()
	{
	}

	/**
	 * Copies nothing; subclasses call this first and then copy their own fields.
	 */
	public StateBean(StateBean copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, marker);
	}

	@MethodAnnotation
	protected void copyStateFrom(StateBean copyFrom)
	{
	}
}
