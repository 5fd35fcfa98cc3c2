package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;

/**
 * Opens the choices of a {@link ValueLinkLabel} from its link: a press on the link makes the label's handler for its
 * value and values ({@link ValueLinkLabel#createHandler(Object, List)}) and shows the handler's popup under the link.
 * Picking a value there sets it on the label.
 */
class MenuAttacher implements ActionListener {

	final ValueLinkLabel owner;
	final AbstractButton link;

	MenuAttacher(final ValueLinkLabel owner, final AbstractButton link) {
		this.owner = owner;
		this.link = link;
		link.addActionListener(this);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final List values = owner.values == null ? new ArrayList() : new ArrayList(owner.values);
		final BaseValueItem handler = owner.createHandler(owner.value, values);
		if (handler != null) {
			handler.show(new JPopupMenu(), link);
		}
	}
}
