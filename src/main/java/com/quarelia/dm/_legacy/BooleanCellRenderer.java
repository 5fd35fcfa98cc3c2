/*
 * Renders a table cell holding a Boolean as a centred radio-style button, checked when the value
 * is Boolean.TRUE. The same component is reconfigured and returned for every cell, so colours,
 * selection state and border are reset on each call. A mode value from RuntimeState decides
 * whether selected cells keep the selection colours and whether focused cells keep the focus
 * border that is looked up from UIManager.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FontAwareRadioButton;
import com.quarelia.RuntimeState;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that shows Boolean values as a selected or unselected button.
 */
class BooleanCellRenderer extends FontAwareRadioButton implements TableCellRenderer, UIResource {

	/**
	 * Shared one-pixel empty border for every cell that does not end up with the focus border.
	 */
	private static final Border emptyBorder;
	/**
	 * UIManager key for the focus border, computed once in the static block.
	 */
	private static final String focusBorderKey;

	static {
		// decodes the UIManager key of the focus border
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 79;
				break;
			case 1:
				mask = 55;
				break;
			case 2:
				mask = 77;
				break;
			case 3:
				mask = 119;
				break;
			case 4:
				mask = 94;
				break;
			case 5:
				mask = 57;
				break;
			default:
				mask = 115;
				break;
			}
			// Each char is XORed with 80 ^ mask, where mask cycles through seven values by
			// position; at position 0 that is 80 ^ 79 = 31.
			chars[index] = (char) (chars[index] ^ (80 ^ mask));
			index++;
		} while (index < chars.length);
		focusBorderKey = new String(chars).intern();
		emptyBorder = new EmptyBorder(1, 1, 1, 1);
	}

	BooleanCellRenderer() {
		setHorizontalAlignment(CENTER);
		setBorderPainted(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable source, Object o, boolean selected, boolean hasFocus, int r, int c) {
		int mode = RuntimeState.getState();
		if (selected) {
			setForeground(source.getSelectionForeground());
			super.setBackground(source.getSelectionBackground());

			// Outside mode 0, the selection colours just set are replaced by the table's normal
			// colours.
			if (mode != 0) {
				setForeground(source.getForeground());
				setBackground(source.getBackground());
			}
		} else {
			setForeground(source.getForeground());
			setBackground(source.getBackground());
		}

		// A null value shows as unselected; a non-null value that is not a Boolean throws
		// ClassCastException.
		setSelected((o != null && ((Boolean) o).booleanValue()));

		if (hasFocus) {
			setBorder(UIManager.getBorder(focusBorderKey));

			// The focus border is kept only in mode 0; in any other mode it is overwritten by the
			// empty border below.
			if (mode == 0) {
				return this;
			}
		}
		setBorder(emptyBorder);

		return this;
	}

}
