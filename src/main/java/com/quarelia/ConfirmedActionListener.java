/*
 * Handles an action by asking for confirmation with a localized message. It then shows an editor
 * panel for the stored source and handler, unless the confirmation call returns true. The message
 * key is decoded once, when the class loads.
 */
package com.quarelia;


import com.quarelia.pub.BaseEditorPanel;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.ItemListPanel;
import com.quarelia.util.Messages;

class ConfirmedActionListener implements ActionListener
{
	final DataTable2 context;
	final Component parent;
	final EditorFactory source;
	final FilterGroup2 handler;
	private static final String CONFIRM_KEY;
	
	// Decodes the packed message key
	static
	{
		final char[] chars = "".toCharArray();
		int pos = 0;
		if ( chars.length > 0 ) do
		{
			final int mask;
			// The mask repeats every seven characters, so position 8 gets the same mask as
			// position 1.
			switch ( pos % 7 )
			{
				case 0: mask = 91; break;
				case 1: mask = 117; break;
				case 2: mask = 87; break;
				case 3: mask = 37; break;
				case 4: mask = 11; break;
				case 5: mask = 110; break;
				default: mask = 21; break;
			}
			chars[pos] = (char)(chars[pos] ^ (115 ^ mask));
			pos++;
		}
		while ( pos < chars.length );
		CONFIRM_KEY = new String(chars).intern();
	}
		
	ConfirmedActionListener(DataTable2 context, Component parent, EditorFactory source, FilterGroup2 handler)
	{
		this.context = context;
		this.parent = parent;
		this.source = source;
		this.handler = handler;
	}
	
	
	public void actionPerformed(ActionEvent ev)
	{
		// A true result ends the handler before the editor opens.
		if ( ItemListPanel.confirmAction(this.context, this.parent, Messages.getString(CONFIRM_KEY)) ) return;
		BaseEditorPanel.show(this.parent, this.source, this.handler);
	}
}
