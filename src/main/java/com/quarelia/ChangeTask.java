package com.quarelia;

/** A task run when a value it watches has changed; subclasses extend onChanged() and call super first. */
public class ChangeTask
{
	public void onChanged()
	{
	}
}
