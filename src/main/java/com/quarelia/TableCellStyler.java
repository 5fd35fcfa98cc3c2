/*
 * Rewrites a table cell's attributes while the table is written. It can strip border attributes,
 * then sets a CSS class chosen by whether the cell reaches the last row and the last column. The
 * result replaces the cell's attributes in the StyledHtmlDocument as a TD element.
 */
package com.quarelia;

import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

class TableCellStyler extends TableCellWriter<Void> {

	/**
	 * When true, the border colour attribute and one named attribute are removed from every cell.
	 */
	final boolean hideBorders;
	final boolean useClasses;
	/**
	 * rowCount and columnCount are the limits used for the last-row and last-column tests passed
	 * to the class lookup.
	 */
	final int rowCount;
	final int columnCount;
	final StyledHtmlDocument writer;
	private static final String[] strings;

	// decodes the string table
	static {
		// Same scheme as the other string tables: chunks are XORed with key and a position-based
		// mask, and there are two parts with separate keys.
		String[] decoded = new String[6];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0011';
		int offset = -1;
		int key = 126;
		boolean lastPart = false;
		if (encoded.length() != 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 77;
						break;
					case 1:
						mask = 84;
						break;
					case 2:
						mask = 100;
						break;
					case 3:
						mask = 39;
						break;
					case 4:
						mask = 59;
						break;
					case 5:
						mask = 95;
						break;
					default:
						mask = 31;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			// the second part uses its own key
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0012';
			offset = -1;
			key = 29;
			lastPart = true;
		}
		strings = decoded;
	}

	TableCellStyler(boolean hideBorders, boolean useClasses, int rowCount, int columnCount, StyledHtmlDocument writer) {
		this.hideBorders = hideBorders;
		this.useClasses = useClasses;
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		this.writer = writer;
	}

	/**
	 * Edits a copy of the cell's attributes and then replaces them in one call on the writer. It
	 * returns true in every case.
	 */
	@Override
	public boolean writeCell(int x, int y, int col, int row, int colSpan, int rowSpan, Element tablerow, Element cell) {

		MutableAttributeSet attr = (MutableAttributeSet) cell.getAttributes();

		String builtInStyleName = ColorUtils.getBuiltInStyleName();

		SimpleAttributeSet newAttr = new SimpleAttributeSet(attr);

		if (this.hideBorders) {

			newAttr.removeAttribute(CSS.Attribute.BORDER_COLOR);

			newAttr.removeAttribute(strings[1]);

		}

		boolean done = false;

		if (this.useClasses) {

			// The first edge test is (y + colSpan) >= rowCount. For example, with rowCount 4, y 2
			// and colSpan 2, 4 >= 4 gives true.
			newAttr.addAttribute(HTML.Attribute.CLASS, Clipboard2.getCellClass(true, true, (y + colSpan) >= this.rowCount, (col + rowSpan) >= this.columnCount));

			// The class-based attributes are kept only when a built-in style name exists.
			// Otherwise the default path below overwrites the class.
			if (builtInStyleName != null) {

				this.writer.replaceAttributes(cell, newAttr, HTML.Tag.TD);

				done = true;

			}

		}

		if (!done) {

			// Five named attributes are removed before the default cell class is set, and then the
			// attributes are replaced.
			ColorUtils.removeAttributes(newAttr, new String[] { strings[2], strings[3], strings[0], strings[4], strings[5] });

			newAttr.addAttribute(HTML.Attribute.CLASS, Clipboard2.getDefaultCellClass(true, true, (y + colSpan) >= this.rowCount, (col + rowSpan) >= this.columnCount));

			this.writer.replaceAttributes(cell, newAttr, HTML.Tag.TD);

		}

		return true;

	}

}
