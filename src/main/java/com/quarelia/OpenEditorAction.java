/*
 * Action listener that returns early when ItemListPanel.confirmAction vetoes. Otherwise it opens
 * an editor dialog for the target factory and passes the resulting filter group to the presenter,
 * if one was given. The confirmation text comes from a message key that the static block fills
 * once.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.ItemListPanel;
import com.quarelia.util.Messages;

class OpenEditorAction implements ActionListener {

	final DataTable2 owner;
	final Component component;
	final EditorFactory target;
	final Presenter listener;
	/**
	 * Key passed to Messages.get for the confirmation text.
	 */
	private static final String MESSAGE_KEY;

	// Decodes the message key used below
	static {
		char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length != 0) do {
			int mask;
			switch (pos % 7) {
			case 0:
				mask = 7;
				break;
			case 1:
				mask = 95;
				break;
			case 2:
				mask = 25;
				break;
			case 3:
				mask = 26;
				break;
			case 4:
				mask = 2;
				break;
			case 5:
				mask = 109;
				break;
			default:
				mask = 111;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (31 ^ mask));
			pos++;
		} while (pos < chars.length);
		MESSAGE_KEY = new String(chars).intern();
	}

	OpenEditorAction(DataTable2 owner, Component component, EditorFactory target, Presenter listener) {
		this.owner = owner;
		this.component = component;
		this.target = target;
		this.listener = listener;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {

		// Stop if the owner vetoes the action
		if ( ItemListPanel.confirmAction( this.owner, this.component, Messages.get(MESSAGE_KEY) ) ) {
			return;
		}

		// A new panel is built on every action, so no editor state carries over between
		// invocations.
		ResourceFieldPanel ep = new ResourceFieldPanel(target, null);

		FilterGroup2 fg = BaseEditorPanel.showDialog(component, target, true, true, ep);
		// A null result means the dialog produced no filter group, so nothing is applied.
		if (fg == null) {
			return;
		}

		// The presenter is optional; without one, the dialog's result is dropped.
		if (listener != null) {
			listener.apply(fg);
		}
	}
}
