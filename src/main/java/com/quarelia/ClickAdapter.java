/*
 * Mouse listener that passes every mouseClicked event to the TabFocusHandler given at
 * construction; the EditorBase owner is stored alongside it.
 */
package com.quarelia;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class ClickAdapter extends MouseInputAdapter {

	final EditorBase owner;

	final TabFocusHandler handler;

	ClickAdapter(EditorBase owner, TabFocusHandler handler) {
		super();

		this.owner = owner;

		this.handler = handler;
	}

	public void mouseClicked(MouseEvent e) {
		this.handler.handleClick(e);
	}
}
