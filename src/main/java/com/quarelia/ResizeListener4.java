/*
 * Passes the component's new size to the controller on every resize, except while its root pane is
 * a ResizeAwareRootPane that reports being frozen.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener4 extends ComponentAdapter {
final ComponentListenerRegistrar owner ;

ResizeListener4(ComponentListenerRegistrar owner) {
	super();
	this.owner = owner;
}

@Override
public void componentResized( final ComponentEvent e ) {

	if( owner.component.getRootPane() instanceof ResizeAwareRootPane )
		if(((ResizeAwareRootPane)owner.component.getRootPane()).isFrozen()) {
			return;
		}

	final Dimension newSize = owner.component.getSize();
	owner.controller.sizeChanged(newSize);
}
}
