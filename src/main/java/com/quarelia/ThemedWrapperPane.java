/*
 * A wrapper pane tied to a themed panel that starts with an update pending and no column header.
 */
package com.quarelia;

class ThemedWrapperPane extends WrapperPane {

	final ThemedPanel owner;
	
	ThemedWrapperPane( ThemedPanel owner, boolean vertical, boolean topmost ) {
		super( vertical, topmost );
		this.owner = owner;
		pendingUpdate = true;
		setColumnHeader( null );
	}
	
}
