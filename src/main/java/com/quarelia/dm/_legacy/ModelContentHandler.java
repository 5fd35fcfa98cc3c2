package com.quarelia.dm._legacy;

import com.quarelia.TextTableParser;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a table in the product's own XML format, as {@link XmlTableHandler#writeTable} writes it, into the loader's
 * parser: the table element holds a header (its row count, then its column count, and an element for each column),
 * then an element for each row, with an element for each cell whose text is the cell's value. {@link #done} is set
 * once the whole table was read.
 */
class ModelContentHandler extends DefaultHandler {

	private final TextTableParser target;
	private final TaskNode monitor;

	/** Whether the table was read to its end. */
	boolean done;

	private int depth;
	private boolean headerRead;
	private int rowCount;
	private int rowsRead;
	private List<String> row;
	private StringBuilder cell;

	ModelContentHandler(TextTableParser target, TaskNode monitor) {
		this.target = target;
		this.monitor = monitor;
	}

	@Override
	public void startDocument() {
		done = false;
		depth = 0;
		headerRead = false;
		rowsRead = 0;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		depth++;
		if (depth == 2) {
			if (!headerRead) {
				rowCount = attributes.getLength() > 0 ? parseCount(attributes.getValue(0)) : 0;
			} else {
				row = new ArrayList<String>();
			}
		} else if (depth == 3 && row != null) {
			cell = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (cell != null) {
			cell.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (depth == 3 && cell != null) {
			row.add(cell.toString());
			cell = null;
		} else if (depth == 2) {
			if (!headerRead) {
				headerRead = true;
			} else if (row != null) {
				target.addRow(row);
				row = null;
				rowsRead++;
				if (monitor != null && rowCount > 0) {
					monitor.setProgressRatio(rowsRead, rowCount);
				}
			}
		} else if (depth == 1) {
			done = true;
		}
		depth--;
	}

	private static int parseCount(String text) {
		try {
			return text == null ? 0 : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
