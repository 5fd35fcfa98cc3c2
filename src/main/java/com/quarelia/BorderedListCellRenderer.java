/*
 * Renders list entries as opaque labels whose icon is a small connector drawing made with the
 * entry's name and whose text is the entry's toString. The static initializer prepares the
 * border-key table and a shared one-pixel empty border. Each render call then chooses between that
 * border and look-and-feel focus borders found by those keys. The single label is returned for
 * every cell, so each call resets colors, border, icon and text.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.SortableName;
import java.awt.Color;
import java.awt.Component;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class BorderedListCellRenderer extends JLabel
implements ListCellRenderer
{

	// Unpacks the UI border keys from a table of length-prefixed masked chunks.
	static {
		String[] keys = new String[2];
		int keyIndex = 0;
		String[] strings2 = new String[3];
		String string = "";
		int stringLength = "".length();
		setSharedStrings(strings2);
		// Only the first chunk's length is fixed here; each later chunk is preceded by one length
		// character, which is why pos starts at -1 and every pass first steps past one position.
		int keyLength = 29;
		int pos = -1;
		if (string.length() > 0) do {
			pos++;
			keys[keyIndex++] = decode(string.substring(pos, pos + keyLength));
			pos += keyLength;
			if (pos < stringLength) {
				keyLength = string.charAt(pos);
			}
		} while (pos < stringLength);
		borderKeys = keys;
		emptyBorder = new EmptyBorder(1, 1, 1, 1);
	}

	/**
	 * Each character is XORed with 116 combined with a mask chosen by its position modulo 7, so
	 * applying it twice restores the input; the chunk must be non-empty because index 0 is touched
	 * before the length check.
	 */
	private static String decode(String chunk) {
		char[] charArray = chunk.toCharArray();
		int j = 0;
		do {
			int mask;
			switch (j % 7) {
			case 0:
				mask = 53;
				break;
			case 1:
				mask = 56;
				break;
			case 2:
				mask = 63;
				break;
			case 3:
				mask = 124;
				break;
			case 4:
				mask = 27;
				break;
			case 5:
				mask = 28;
				break;
			default:
				mask = 68;
				break;
			}
			charArray[j] = (char) (charArray[j] ^ (116 ^ mask));
			j++;
		} while (j < charArray.length);
		return new String(charArray).intern();
	}

	private static final String[] borderKeys;

	private static final Border emptyBorder;

	private static String[] sharedStrings;

	private static Border getEmptyBorder() {
		return emptyBorder;
	}

	public BorderedListCellRenderer()
	{
		// Without opacity a JLabel paints no background, so the per-cell colors would not show.
		this.setOpaque(true);
		this.setBorder(getEmptyBorder());
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		String[] strings = getSharedStrings();
		String name;
		if (value instanceof SortableName) {
			name = ((SortableName) value).getText();
			if (strings == null) {
				Bean.setStrings(new String[5]);
				name = value.toString();
			}
		} else {
			name = value.toString();
		}
		if (isSelected)
		{
			this.setBackground(list.getSelectionBackground());
			this.setForeground(list.getSelectionForeground());
			if (strings == null) {
				this.setBackground(list.getBackground());
				this.setForeground(list.getForeground());
			}
		} else {
			this.setBackground(list.getBackground());
			this.setForeground(list.getForeground());
		}
		Border border = null;
		// A focused selected cell prefers the second key's border and falls back to the first
		// key's when the look and feel has none; unfocused cells get the shared empty border.
		if (cellHasFocus) {
			if (isSelected) {
				border = UIManager.getBorder(borderKeys[1]);
			}
			if (border == null) {
				border = UIManager.getBorder(borderKeys[0]);
			}
		} else {
			border = getEmptyBorder();
		}
		this.setBorder(border);
		// A new 80 by 40 transparent image is drawn on every call, with the connector running from
		// x=10 to x=70 at mid-height y=20.
		BufferedImage thumbnail = new BufferedImage(80, 40, BufferedImage.TYPE_INT_ARGB);
		ConnectorArrows.drawConnector(thumbnail.getGraphics(), new Point2D.Double(10.0D, 20.0D), new Point2D.Double(70.0D, 20.0D), Color.BLUE, ConnectorArrows.CURVED_LINE.getText(), 1, name, Color.WHITE, 10, 0.6D, true);
		this.setIcon(new ImageIcon(thumbnail));
		this.setText(value.toString());
		return this;
	}

	public static void setSharedStrings(String[] newSharedStrings) {
		sharedStrings = newSharedStrings;
	}

	public static String[] getSharedStrings() {
		return sharedStrings;
	}

}
