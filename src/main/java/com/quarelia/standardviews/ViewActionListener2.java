/*
 * Action listener that, on any action, opens a ViewDebugHelper built from the model, the model's
 * debug info and the color target.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewActionListener2 implements ActionListener {

	final ViewOwner owner;
	final ViewContext2 model;
	final ColorTarget view;

	ViewActionListener2(ViewOwner owner, ViewContext2 model, ColorTarget view)
	{
		this.owner = owner;
		this.model = model;
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new ViewDebugHelper(model, model.getDebugInfo(), view).show();
	}

}
