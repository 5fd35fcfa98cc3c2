package com.quarelia.standardviews;

import com.quarelia.DataTable2;

import java.util.ArrayList;
import java.util.List;

/**
 * What a {@link PivotView} shows: its row and column axes, the grid of cells between them, the range of the cell
 * and total values (for the colour scale), the sort column, the selected cell and the cursor. The axes, the cells and
 * the data table are those of the cross tab it extends.
 */
public class PivotState extends CrossTabView {

	/** One axis of the pivot: its items in order; count is the number of items (the totals line comes after them). */
	public static class Axis {
		public int count;
		public final List<AbstractRowView> items = new ArrayList<AbstractRowView>();

		public AbstractRowView getItem(final int index) {
			return index >= 0 && index < items.size() ? items.get(index) : null;
		}
	}

	/** Whether the rows (or columns) of the pivot are shown. */
	public static class Toggle {
		public boolean enabled = true;
	}

	/** A position in the grid; -1 while nothing is there. */
	public static class Position {
		public int row = -1;
		public int selectedRow = -1;
	}

	/** The selected item of an axis (a row, or a column, of the grid); index is -1 while none is selected. */
	public static class Selection {
		public int index = -1;
	}

	/** The colour scale of the cells; highlightIndex is the item whose cells are highlighted, -1 while none is. */
	public static class ColorScale implements com.quarelia.ColourScale {
		public int highlightIndex = -1;

		public int getHighlightIndex() {
			return highlightIndex;
		}
	}

	/** The field that an axis is split by; dataIndex is -1 while the axis has none. */
	public static class FieldState {
		public int dataIndex = -1;

		public boolean hasData() {
			return dataIndex >= 0;
		}
	}

	/** The data table of the pivot's cells; null while the view shows its own table. */
	/** The text of one row of the pivot, as its row header list shows it. */
	public static class RowLabel {
		public final String text;

		public RowLabel(final String text) {
			this.text = text;
		}

		public String toText() {
			return text;
		}
	}

	/** The labels of the pivot's rows, read from its row axis in the order shown. */
	public class RowLabels {
		/** Whether the row axis has been built. */
		public boolean isReady() {
			return rowAxis.valid;
		}

		public RowLabel get(final int index) {
			final AbstractRowView row = rowAxis.isValidIndex(index) ? rowAxis.itemAt(index) : null;
			return new RowLabel(row == null || row.label == null ? "" : row.label);
		}
	}

	public final RowLabels items = new RowLabels();

	public DataTable2 data;

	/** The measures of the pivot (count is the number of measure columns). */
	public final Axis model = new Axis();

	public final Toggle rows = new Toggle();
	public final Toggle columns = new Toggle();

	public final Position cursor = new Position();
	public final Position cellSet = new Position();

	public final Selection rowSelection = new Selection();
	public final Selection columnSelection = new Selection();

	public final FieldState columnState = new FieldState();
	public final FieldState rowState = new FieldState();

	public final ColorScale colorScale = new ColorScale();

	public float cellMin;
	public float cellMax;
	public float totalMin;
	public float totalMax;

	/** The column the rows are sorted by; -1 when unsorted. */
	public int sortColumn = -1;
	public Object selectedItem;
	public boolean editable;

	public boolean hasCell(final int column, final int row) {
		return hasCellCache() && isValidIndex(column, row) && getCell(column, row) != null;
	}

	public boolean isVisible(final int row, final int column) {
		return row < rowAxis.count && column < columnAxis.count;
	}

	public boolean isEditable(final int row, final int column) {
		return editable && hasCell(column, row);
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean hasText() {
		return model.count > 0;
	}

	/** The text of the cell at {@code row} and {@code column}; empty where the pivot holds no such cell. */
	public RowLabel formatValue(final int row, final int column) {
		final GridCell cell = hasCell(column, row) ? getCell(column, row) : null;
		return new RowLabel(cell == null || cell.getText() == null ? "" : cell.getText());
	}
}
