/*
 * Renders every table cell with one localized text, looked up through Messages from a key that is
 * built once when the class loads.
 */
package com.quarelia.standardviews;

import java.awt.Component;

import javax.swing.table.DefaultTableCellRenderer;

import com.quarelia.util.Messages;

class PagesCellRenderer extends DefaultTableCellRenderer {

	final ActionTarget view;
	
	PagesCellRenderer(ActionTarget view) {
		super();
		this.view = view;
	}
	
	@Override
	public Component getTableCellRendererComponent(
            javax.swing.JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
    {
		
		// Value, row, column, selection and focus are all ignored. Because the superclass method
		// is not called, selection colours and the focus border are not updated here.
		this.setText(Messages.get(placeholder));
		return this;
    }

	private static final String placeholder;

	// Decodes the obfuscated cell text
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 20;
				break;
			case 1:
				mask = 41;
				break;
			case 2:
				mask = 124;
				break;
			case 3:
				mask = 127;
				break;
			case 4:
				mask = 78;
				break;
			case 5:
				mask = 50;
				break;
			default:
				mask = 78;
				break;
			}
			// Each character is XORed with 96 ^ mask, where the mask cycles through seven values
			// by position.
			chars[i] = (char) (chars[i] ^ (96 ^ mask));
			i++;
		} while (i < chars.length);
		placeholder = new String(chars).intern();
	}
}
