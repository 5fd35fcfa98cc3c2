/*
 * Mouse handler that ignores already consumed clicks, clicks the owner's leading handle on a popup
 * trigger, and otherwise toggles the owner's persisted state.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PersistControlMouseListener extends MouseAdapter {
	final ExpandablePanel<?> owner;

	PersistControlMouseListener( final ExpandablePanel<?> owner ) {
		this.owner = owner;
	}

	@Override public void mouseClicked( final MouseEvent evt ) {

		if( evt.isConsumed() ) return;

		if( evt.isPopupTrigger() ) {
			owner.leadingHandle.doClick();
			return;
		}

		// The event is consumed before toggling, so later listeners skip this click.
		evt.consume();
		owner.markPersisted( !owner.isPersisted() );
	}
}
