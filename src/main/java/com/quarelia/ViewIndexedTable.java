/*
 * Extends FontAwareTable with methods that take a model column index, turn it into the current
 * view index with toViewColumn, and then call the matching JTable method. The renderer and editor
 * overrides go the other way: they turn the view column JTable passes in into a model column and
 * route through the ...Model methods, which convert back before calling super. The static helpers
 * work on any JTable. stopEditing ends an edit in progress, and configure reorders columns to the
 * order in the static savedColumns, which all instances share.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

/**
 * JTable whose extra methods take model column indexes and convert them to
 * view column indexes before calling the JTable methods.
 */
public class ViewIndexedTable extends FontAwareTable {

	/**
	 * Model column index for each view position, shared by every table; null means configure
	 * leaves the order alone.
	 */
	private static int[] savedColumns;

	public ViewIndexedTable() {
		super();
	}

	// //////////// COLUMN MANIPULATION ///////////////

	private int toViewColumn  (final int modelColumn) {
		// JTable returns -1 when the model column has no view column, for example after it was
		// removed from the column model.
		return super.convertColumnIndexToView(modelColumn);
	}

	private int toModelColumn  (final int viewColumn) {
		// A negative view index, such as the -1 getSelectedColumn gives when nothing is selected,
		// comes back unchanged, so getSelectedModelColumn returns -1 then too.
		return super.convertColumnIndexToModel(viewColumn);
	}

	//////////// CELL RENDERERS & EDITORS  ///////////////


	@Override
	public final TableCellRenderer getCellRenderer(final int row, final int viewColumn) {
		// The view column becomes a model column here, and cellRendererModel turns it back into
		// the same view column before calling JTable. Overrides of the public ...Model methods
		// therefore see model indexes.
		return cellRendererModel(toModelColumn(viewColumn), row);
	}

	@Override
	public final Component prepareRenderer(final TableCellRenderer renderer, final int row, final int viewColumn) {
		return prepareRendererModel(renderer, toModelColumn(viewColumn), row);
	}

	@Override
	public final TableCellEditor getCellEditor(final int row, final int viewColumn) {
		return cellEditorModel(toModelColumn(viewColumn), row);
	}

	@Override
	public final Component prepareEditor(final TableCellEditor editor, final int row,
			final int viewColumn) {
		return prepareEditorModel(editor, toModelColumn(viewColumn), row);
	}

	public void selectColumns(final int fromModelColumn, final int toModelColumn) {
		super.setColumnSelectionInterval(toViewColumn(fromModelColumn), toViewColumn(toModelColumn));
	}

	public void addColumnSelection(final int fromModelColumn, final int toModelColumn) {
		super.addColumnSelectionInterval(toViewColumn(fromModelColumn), toViewColumn(toModelColumn));
	}

	public void removeColumnSelection(final int fromModelColumn, final int toModelColumn) {
		super.removeColumnSelectionInterval(toViewColumn(fromModelColumn), toViewColumn(toModelColumn));
	}

	public int getSelectedModelColumn() {
		return toModelColumn(super.getSelectedColumn());
	}

	public int[] getSelectedModelColumns() {
		final int[] selectedViewColumns = super.getSelectedColumns();
		final int[] selectedModelColumns = new int[selectedViewColumns.length];
		for (int i = 0; i < selectedModelColumns.length; ++i) {
			// Keeps the ascending view order of getSelectedColumns, so the model indexes can be
			// out of order, e.g. views 0 and 1 showing models 3 and 1 give {3,1}.
			selectedModelColumns[i] = toModelColumn(selectedViewColumns[i]);
		}
		return selectedModelColumns;
	}

	public boolean isColumnSelectedModel(final int modelColumn) {
		return super.isColumnSelected(toViewColumn(modelColumn));
	}

	public String columnName(final int modelColumn) {
		return super.getColumnName(toViewColumn(modelColumn));
	}

	@Override
	public Class  getColumnClass(final int modelColumn) {
		return super.getColumnClass(toViewColumn(modelColumn));
	}

	public void moveColumnTo(final int from, final int to) {
		// Both arguments are model indexes. The column moves to the view position where model
		// column to is shown now.
		super.moveColumn(toViewColumn(from), toViewColumn(to));
	}

	public int columnAtPointModel(final Point point) {
		return toModelColumn(super.columnAtPoint(point));
	}

	public void sizeColumnToFit(final int modelColumn) {
		super.sizeColumnsToFit(toViewColumn(modelColumn));
	}

	public int getEditingModelColumn() {
		return toModelColumn(super.getEditingColumn());
	}

	public void setEditingModelColumn(final int modelColumn) {
		super.setEditingColumn(toViewColumn(modelColumn));
	}

	public boolean isCellSelectedModel(final int modelColumn, final int row) {
		return super.isCellSelected(row, toViewColumn(modelColumn));
	}

	public void changeCellSelection(final int modelColumn, final int row,
			final boolean toggle, final boolean extend) {
		super.changeSelection(row, toViewColumn(modelColumn), toggle, extend);
	}

	public Object valueAtModel(final int modelColumn, final int row) {
		return super.getValueAt(row, toViewColumn(modelColumn));
	}

	public void setValueAtModel(final Object value, final int modelColumn,
			final int row) {
		super.setValueAt(value, row, toViewColumn(modelColumn));
	}

	public boolean isCellEditableModel(final int modelColumn, final int row) {
		return super.isCellEditable(row, toViewColumn(modelColumn));
	}

	public Rectangle cellRectModel(final int modelColumn, final int row,
			final boolean includeSpacing) {
		return super.getCellRect(row, toViewColumn(modelColumn), includeSpacing);
	}

	public boolean editCellAtModel(final int modelColumn, final int row) {
		return super.editCellAt(row, toViewColumn(modelColumn));
	}

	public boolean editCellAtModel(final int modelColumn, final int row,
			final EventObject e) {
		return super.editCellAt(row, toViewColumn(modelColumn), e);
	}

	public TableCellRenderer  cellRendererModel(final int modelColumn, final int row) {
		return super.getCellRenderer(row, toViewColumn(modelColumn));
	}

	public Component          prepareRendererModel(final TableCellRenderer renderer, final int modelColumn,
			final int row) {
		return super.prepareRenderer(renderer, row, toViewColumn(modelColumn));
	}

	public TableCellEditor    cellEditorModel(final int modelColumn, final int row) {
		return super.getCellEditor(row, toViewColumn(modelColumn));
	}

	public Component          prepareEditorModel(final TableCellEditor editor, final int modelColumn,
			final int row) {
		return super.prepareEditor(editor, row, toViewColumn(modelColumn));
	}

	/** Stops or cancels any cell editing in progress, reporting failures. */
	public static void stopEditing(final JTable table) {
		// Nothing to do when no cell is being edited or the table has no editor.
		if (! table.isEditing()) {
			return;
		}
		try {
			final TableCellEditor te = table.getCellEditor();
			if (te == null) {
				return;
			}

			// prepareStop and finishStop bracket the stop or cancel, so a ManagedEditor sees both
			// ends of it.
			if (te instanceof ManagedEditor) {
				((ManagedEditor)te).prepareStop();
			}

			// A Checkable2 editor is judged only by isReady: if it is not ready the edit is
			// cancelled, and stopCellEditing is not called on it here. Any other editor is asked
			// to stop, and a refusal, e.g. for an invalid value, cancels the edit and drops the
			// typed value.
			if (te instanceof Checkable2) {
				if (! ((Checkable2)te).isReady()) {
					te.cancelCellEditing();
				}
			} else if (!te.stopCellEditing()) {
				te.cancelCellEditing();
			}

			if (te instanceof ManagedEditor) {
				((ManagedEditor)te).finishStop();
			}
		} catch (final Exception e) {
			final String message = strings[0];
			// On the event dispatch thread the failure is shown in a dialog over the table; on any
			// other thread it goes to ErrorReporter2 instead.
			if (SwingUtilities.isEventDispatchThread()) {
				Dialogs.showError(table, Messages.getString(strings[1]), message, e);
				return;
			}
			ErrorReporter2.report((Object) message, (Throwable) e);
		}
	}

	/**
	 * Gives the table its own column setup: puts its columns back in the saved order ({@link #getSavedColumns()}:
	 * the model column shown at each view position), where one is saved.
	 */
	public static void configure(final JTable table) {
		// Example: saved {2,0,1} with the view showing models 0,1,2. Position 0 pulls model 2 from
		// view 2, giving 2,0,1, and positions 1 and 2 already match. Moving a column to position
		// view only shifts columns at view and later, so earlier positions stay set.
		final int[] columns = savedColumns;
		if (columns == null) {
			return;
		}
		final TableColumnModel columnModel = table.getColumnModel();
		for (int view = 0; view < columns.length && view < columnModel.getColumnCount(); ++view) {
			final int current = table.convertColumnIndexToView(columns[view]);
			// Model columns that are not shown (-1) or are already in place are skipped.
			if (current >= 0 && current != view) {
				columnModel.moveColumn(current, view);
			}
		}
	}

	// ////////////// SORTING CONFIGURATION //////////////

	public boolean isSortable() {
		return true;
	}

	public static void setSavedColumns(int[] savedColumns) {
		ViewIndexedTable.savedColumns = savedColumns;
	}

	public static int[] getSavedColumns() {
		return savedColumns;
	}

/**
 * Texts for stopEditing's error handling: index 0 is used as the message itself, and index 1 is
 * looked up through Messages.getString for the dialog.
 */
private static final String[] strings;
	static {

		final String[] decoded = new String[2];
		int count = 0;
		// savedColumns starts out null, so configure does nothing until setSavedColumns supplies
		// an order.
		setSavedColumns(null);
		final String data = "";
		final int dataLength = data.length();
		char segmentLength = 'T';
		int pos = -1;
		if (data.length() != 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int i = 0;
			do {
				final int mask;
				switch (i % 7) {
					case 0:
						mask = 70;
						break;
					case 1:
						mask = 49;
						break;
					case 2:
						mask = 26;
						break;
					case 3:
						mask = 59;
						break;
					case 4:
						mask = 78;
						break;
					case 5:
						mask = 30;
						break;
					default:
						mask = 43;
						break;
				}
				chars[i] = (char) (chars[i] ^ (72 ^ mask));
			} while (++i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			break;
		}
		strings = decoded;
	}

	
	
	
}
