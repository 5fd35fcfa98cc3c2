/*
 * Renders plain text cells of the legacy table model, choosing colours by column and selection,
 * alignment by column type, and replacing the loading placeholder with a status message. A
 * non-null mode from LegacyTableModel overrides several of these choices, giving a white
 * background, dark gray text, left alignment and font style 0. The tooltip is the cell text
 * shortened and converted to HTML.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColumnTypes;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;

class TextCellRenderer extends OpaqueTableCellRenderer {

	/**
	 * Message keys looked up through Messages: index 0 for the placeholder normally, index 1 when
	 * data that was valid has since failed to load.
	 */
	private static final String[] messages;

	// Decodes the message keys packed into one string
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\n';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0: key = 40; break;
				case 1: key = 77; break;
				case 2: key = 59; break;
				case 3: key = 69; break;
				case 4: key = 24; break;
				case 5: key = 98; break;
				default: key = 60; break;
				}
				chars[index] = (char) (chars[index] ^ (41 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		messages = decoded;
	}

	TextCellRenderer(LegacyTableModel model, float fontZoom) {
		super(model, fontZoom);
		setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		String mode = LegacyTableModel.getMode();
		Class columnClass = model.getColumnClass(column);

		if (column == 0) {
			this.setBackground(Color.WHITE);
			this.setForeground(Color.DARK_GRAY);
		}

		// Column 0 keeps white and dark gray unless a mode is set; other columns turn gray with
		// white text when selected.
		if (column != 0 || mode != null) {
			if (isSelected) {
				this.setBackground(Color.GRAY);
				this.setForeground(Color.WHITE);
				if (mode != null) {
					this.setBackground(Color.WHITE);
					this.setForeground(Color.DARK_GRAY);
				}

			} else {
				this.setBackground(Color.WHITE);
				this.setForeground(Color.DARK_GRAY);
			}
		}

		// Numbers, integers and dates align right, other types left.
		if (columnClass == ColumnTypes.NUMBER || columnClass == ColumnTypes.INTEGER
				|| columnClass == ColumnTypes.DATE) {
			this.setHorizontalAlignment(SwingConstants.RIGHT);
			if (mode != null) {
				this.setHorizontalAlignment(SwingConstants.LEFT);

			}

		} else {
			this.setHorizontalAlignment(SwingConstants.LEFT);
		}

		if (value == null) {
			value = "";
		}

		// The placeholder is compared by identity, so only that exact object is replaced with a
		// message.
		if (value == DataTableModel.placeholder) {
			ConnectorStatus loadStatus = model.loader.getStatus();
			if (loadStatus == ConnectorStatus.WAS_VALID_DATA_NOW_FAILED) {
				value = Messages.get(messages[1]);
				if (mode != null) {
					value = Messages.get(messages[0]);
				}
			} else {
				value = Messages.get(messages[0]);
			}
			setFontStyle(2);
			if (mode != null) {
				setFontStyle(0);
			}

		} else {
			setFontStyle(0);
		}

		this.setText(value.toString());
		this.setToolTipText(tooltipText(value.toString()));

		if (Bean.getRegistryInstance() == null) {
			LegacyTableModel.setMode("");
		}

		return this;
	}

	private String tooltipText(String s) {
		// Abbreviates with a limit of 100 before converting to HTML.
		return TextUtil.toHtml(TextUtil.abbreviate(s, 100));
	}
}
