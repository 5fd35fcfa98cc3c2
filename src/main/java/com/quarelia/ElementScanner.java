package com.quarelia;

import java.util.Arrays;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

/**
 * Walks the cells of an HTML table element, row by row, and hands each cell to {@link #accept} with its place in
 * the table's grid (its row and column once the spans of the cells above and before it are counted) until
 * {@link #accept} returns false. What the walk looks for is kept in {@link #result}, which starts as the value
 * given (TargetElementFilter keeps there the column of the cell that it looks for).
 */
abstract class ElementScanner<T> {

	/** What the walk found; the value given until a cell sets it. */
	protected T result;

	protected ElementScanner(T value) {
		this.result = value;
	}

	/**
	 * One cell of the table.
	 *
	 * @param rowIndex the index of the cell's row element among the table's children
	 * @param row the cell's row in the table's grid
	 * @param column the cell's column in the table's grid
	 * @param cellIndex the index of the cell element among its row's children
	 * @param rowSpan the number of grid rows that the cell takes
	 * @param colSpan the number of grid columns that the cell takes
	 * @param rowElement the cell's row element
	 * @param cell the cell element
	 * @return true to go on with the next cell, false to end the walk
	 */
	public abstract boolean accept(int rowIndex, int row, int column, int cellIndex, int rowSpan, int colSpan, Element rowElement, Element cell);

	/** Walks the cells of the table element and returns {@link #result}. */
	public T scan(Element table) {
		// for each grid column, the first grid row that no cell of an earlier row covers
		int[] freeFrom = new int[0];
		int row = 0;
		for (int i = 0; i < table.getElementCount(); i++) {
			final Element rowElement = table.getElement(i);
			if (tagOf(rowElement) != HTML.Tag.TR) {
				continue;
			}
			int column = 0;
			for (int j = 0; j < rowElement.getElementCount(); j++) {
				final Element cell = rowElement.getElement(j);
				final Object tag = tagOf(cell);
				if (tag != HTML.Tag.TD && tag != HTML.Tag.TH) {
					continue;
				}
				while (column < freeFrom.length && freeFrom[column] > row) {
					column++;
				}
				final int rowSpan = spanOf(cell, HTML.Attribute.ROWSPAN);
				final int colSpan = spanOf(cell, HTML.Attribute.COLSPAN);
				if (!accept(i, row, column, j, rowSpan, colSpan, rowElement, cell)) {
					return result;
				}
				if (freeFrom.length < column + colSpan) {
					freeFrom = Arrays.copyOf(freeFrom, column + colSpan);
				}
				for (int c = column; c < column + colSpan; c++) {
					freeFrom[c] = row + rowSpan;
				}
				column += colSpan;
			}
			row++;
		}
		return result;
	}

	private static Object tagOf(Element element) {
		return element.getAttributes().getAttribute(StyleConstants.NameAttribute);
	}

	/** The span that the cell's attribute gives, 1 where it gives none or no number above 0. */
	private static int spanOf(Element cell, HTML.Attribute attribute) {
		final AttributeSet attributes = cell.getAttributes();
		final Object value = attributes.getAttribute(attribute);
		if (value == null) {
			return 1;
		}
		try {
			return Math.max(1, Integer.parseInt(value.toString().trim()));
		} catch (NumberFormatException e) {
			return 1;
		}
	}
}
