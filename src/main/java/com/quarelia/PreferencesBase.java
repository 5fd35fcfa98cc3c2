package com.quarelia;

import com.quarelia.bean.ArgumentHolder;

/**
 * A state element that holds the preferences of a column rule.
 */
public abstract class PreferencesBase extends StateElement
{
	public PreferencesBase()
	{
	}

	/**
	 * Copies nothing; subclasses call this first and then copy their own fields.
	 */
	public PreferencesBase(PreferencesBase copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, marker);
	}
}
