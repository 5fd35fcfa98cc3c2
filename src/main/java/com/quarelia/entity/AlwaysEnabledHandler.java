/*
 * ToggleHandler variant whose enabled check unconditionally returns true.
 */
package com.quarelia.entity;

public class AlwaysEnabledHandler extends ToggleHandler
{
	public AlwaysEnabledHandler(final ItemSync session)
	{
		super(session);
	}

	@Override
	protected boolean isEnabled()
	{
		return true;
	}

}
