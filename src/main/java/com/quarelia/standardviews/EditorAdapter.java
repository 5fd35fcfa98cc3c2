/*
 * Adapts the error log menu to a toolbar: the settings, their update info and the parent component
 * are all read from the toolbar owner's host at each call, so they follow whatever model that host
 * holds then.
 */
package com.quarelia.standardviews;

import com.quarelia.ExceptionSnapshot;
import com.quarelia.DataTable2;
import com.quarelia.ErrorLogMenu;

import java.awt.Component;

class EditorAdapter extends ErrorLogMenu
{
	final ToolbarPanel owner;

	EditorAdapter(final ToolbarPanel toolbar)
	{
		owner = toolbar;
	}

	@Override
	protected ExceptionSnapshot getUpdateInfo()
	{
		return getSettings().getDataModel().getInfo();
	}

	@Override
	public DataTable2 getSettings()
	{
		return owner.owner90.host.model;
	}

	@Override
	protected Component getComponent()
	{
		return owner.owner90.host;
	}
}
