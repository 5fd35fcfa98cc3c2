/*
 * Relays an action event to ViewSettingEditor.chooseValue.
 */
package com.quarelia.standardviews.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener
{
	final ViewSettingEditor target;
	
	ForwardingActionListener(final ViewSettingEditor target) 
	{
		this.target = target;
	}
	
	@Override
	public void actionPerformed(final ActionEvent ae)
	{
		// Owner, document, index and view name are read from the editor when the event fires, not
		// when the listener is built.
		ViewSettingEditor.chooseValue(target.owner, target.document, target.index, target.viewName);
	}
}
