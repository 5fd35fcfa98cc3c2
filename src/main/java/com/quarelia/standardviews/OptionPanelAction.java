/*
 * Action listener that opens the option panel for the view context given at construction whenever
 * it fires, whatever the event.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.OptionOwner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionPanelAction implements ActionListener {
	OptionPanelAction(OptionOwner owner, ViewContext2 context)
	{
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		OptionPanel2.show(context);
	}

	final ViewContext2 context;
	final OptionOwner owner;
}
