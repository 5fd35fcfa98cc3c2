/*
 * Opens a version computed when the menu action fires: the host resolves the stored source version
 * against the optional filter, and the result is opened.
 */
package com.quarelia.pub;

import com.quarelia.MenuComponent;
import com.quarelia.DvrType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComputeActionListener implements ActionListener
{
	final VersionMenu		host;

	final MenuComponent		filter;
	final DvrType	source;
	final String			title;

	ComputeActionListener( VersionMenu host, DvrType versionRef, MenuComponent menuComponent, String t )
	{
		this.host = host;
		
		this.source = versionRef;
		this.filter = menuComponent;
		this.title = t;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		DvrType computedDvrType = host.resolveVersion( source, filter );
		// The fourth flag is true only when a filter was supplied; the title passes through
		// unchanged.
		VersionMenu.openVersion( host.context, computedDvrType, false, this.filter != null, this.title, null );
	}
}
