/*
 * A menu action whose item is a plain text button; each built item gets an Owner2 listener holding
 * both this action and that item.
 */
package com.quarelia.pub;

import com.quarelia.AbstractMenuAction;
import com.quarelia.TextButton;

import javax.swing.JMenuItem;

class ListMenuEntry extends AbstractMenuAction {

	ListMenuEntry(String k, String l) {
		super(k, l);
	}

	@Override
	protected JMenuItem buildItem(final String k){
		final JMenuItem item = new TextButton(k);
		item.addActionListener( new Owner2(this,item) );
		return item;
	}
}
