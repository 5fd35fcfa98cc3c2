package com.quarelia.pub;

import com.quarelia.MenuComponent;
import com.quarelia.VersionRef;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComputeActionListener implements ActionListener
{
	final VersionMenu		host;

	final MenuComponent		filter;
	final VersionRef	source;
	final String			title;

	ComputeActionListener( VersionMenu host, VersionRef versionRef, MenuComponent menuComponent, String t )
	{
		this.host = host;
		
		this.source = versionRef;
		this.filter = menuComponent;
		this.title = t;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		VersionRef computedVersionRef = host.resolveVersion( source, filter );
		VersionMenu.openVersion( host.context, computedVersionRef, false, this.filter != null, this.title, null );
	}
}
