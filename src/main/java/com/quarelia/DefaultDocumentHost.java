package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;

// The document pane of ProjectDocument: shows the browser core that its workspace (the browser pool) hands out
public class DefaultDocumentHost extends DocumentHost {

	public DefaultDocumentHost() {
		this.setLayout( new BorderLayout() );
	}

	@Override public void handleEvent( Workspace workspace ) {
		if ( !( workspace instanceof BrowserPool ) ) return;
		this.close( true );
		this.core = ( (BrowserPool) workspace ).getModel();
		this.add( this.toolBar, BorderLayout.SOUTH );
		this.add( this.core.getView(), BorderLayout.CENTER );
		this.revalidate();
	}

	@Override public void setActive( boolean active ) {
		if ( this.core != null ) this.core.setActive( active );
	}

	@Override public void stateChanged( ChangeEvent e ) {
		this.repaint();
	}
}
