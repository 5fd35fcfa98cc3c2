/*
 * Handles a menu action by asking for confirmation, closing any open menu, and showing a selection
 * dialog over the context's model keys. A chosen entry's value is passed to the option panel's
 * secondary resolver, and then the selection is finished on the same context.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.MenuSelectionManager;

import com.quarelia.pub.ItemListPanel;
import com.quarelia.util.Messages;

class ItemSelectListener3 implements ActionListener {

	final OptionPanel optionPanel;
	final DataTable2 context;
	final Component parentComponent;

	ItemSelectListener3(OptionPanel optionPanel, DataTable2 context, Component parentComponent) {
		this.optionPanel = optionPanel;
		this.context = context;
		this.parentComponent = parentComponent;
	}

	/**
	 * Set once in the static block below and used as the lookup key for the confirmation text.
	 */
	private static final String messageKey;

	// Decodes the message key
	static {
		char[] chars = "".toCharArray();
		int pos = 0;
		// Each character is XORed with 78 ^ key, where key cycles through seven constants by
		// position (pos 0 uses 87, pos 7 uses 87 again).
		if (chars.length != 0) do {
			int key;
			switch (pos % 7) {
			case 0:
				key = 87;
				break;
			case 1:
				key = 116;
				break;
			case 2:
				key = 41;
				break;
			case 3:
				key = 102;
				break;
			case 4:
				key = 75;
				break;
			case 5:
				key = 113;
				break;
			default:
				key = 63;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (78 ^ key));
			pos++;
		} while (pos < chars.length);
		messageKey = new String(chars).intern();
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// A true result from confirmAction ends the action here, before the menu is closed or any
		// dialog opens.
		if (ItemListPanel.confirmAction(context, parentComponent, Messages.get(messageKey))) { 
			return;
		}

		// Close any open menu
		MenuSelectionManager.defaultManager().clearSelectedPath();

		CellDecorator selection = SelectionDialogs.select(
				parentComponent,
				context.getModel().getKeys(),
				true,
				false
				);
		// A null result means nothing was chosen, so neither the resolver nor finishSelection
		// runs.
		if (selection == null)
			return;
		// The resolver receives the option panel's own context, not the DataTable2 context,
		// together with the chosen decorator's value.
		optionPanel.secondaryResolver.resolve(optionPanel.context, (Object) selection.getValue());

		SelectionDialogs.finishSelection(context);
	}
}
