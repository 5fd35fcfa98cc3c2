/*
 * Shows a DataTable2 in a JTable through a DataTableModel, with fixed column order, manual column
 * widths and a single contiguous cell selection. setModel admits only DataTableModel instances,
 * which lets getModel cast. tableChanged puts the shared text cell renderer back on the columns
 * after each model event. Header and cell renderers are both built from the font size given to the
 * constructor.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class DataTableView extends FontAwareTable
{

	protected final TableHeaderTextRenderer headerRenderer;

	private static final String errorPrefix = errorPrefix();

	// Unmasks the message used when a model of the wrong type is set.
	private static String errorPrefix() {
		char charArray[] = "".toCharArray();
		int j = 0;
		if (charArray.length != 0) do {
			int mask;
			switch (j % 7) {
			case 0:
				mask = 104;
				break;
			case 1:
				mask = 37;
				break;
			case 2:
				mask = 64;
				break;
			case 3:
				mask = 10;
				break;
			case 4:
				mask = 46;
				break;
			case 5:
				mask = 106;
				break;
			default:
				mask = 107;
				break;
			}
			charArray[j] = (char) (charArray[j] ^ (86 ^ mask));
			j++;
		} while (j < charArray.length);
		return new String(charArray).intern();
	}

	protected final TableCellTextRenderer cellRenderer;

	public DataTableView(DataTable2 itemset, float fontSize, Color gridColor)
	{
		this.setBackground(Color.white);
		String[] strings = ParentPanel.getStrings();
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.setFontSize(fontSize);
		this.getTableHeader().setReorderingAllowed(false);
		this.setColumnSelectionAllowed(true);
		this.setRowSelectionAllowed(true);
		this.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		this.setGridColor(gridColor);
		this.headerRenderer = new TableHeaderTextRenderer(fontSize);
		this.getTableHeader().setDefaultRenderer(this.headerRenderer);
		this.getTableHeader().setOpaque(false);
		this.cellRenderer = new TableCellTextRenderer(fontSize);
		try {
			// createModel is called while this constructor runs, so an override in a subclass runs
			// before that subclass's own fields are initialized.
			this.setModel(createModel(itemset));
			if (Bean.getRegistryInstance() == null) {
				ParentPanel.setStrings(new String[5]);
			}
			return;
		}
		catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
	}

	protected DataTableModel createModel(DataTable2 itemset) {
		return new DataTableModel(itemset);
	}

	@Override
	protected TableModel createDefaultDataModel() {
		return new DataTableModel(null);
	}

	@Override
	public DataTableModel getModel()
	{
		return (DataTableModel) super.getModel();
	}

	@Override
	public void setModel(TableModel newModel)
	{
		String[] strings = ParentPanel.getStrings();
		IllegalArgumentException error = null;
		try {
			if (newModel instanceof DataTableModel) {
				super.setModel(newModel);
				if (strings != null) {
					return;
				}
			}
		}
		catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
		try {
			// The message is the fixed prefix followed by the rejected model's toString, or "null"
			// when no model was given.
			throw new IllegalArgumentException(DataTableView.errorPrefix + newModel);
		}
		catch (IllegalArgumentException e) {
			error = e;
		}
		throw rethrow(error);
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		String[] strings = ParentPanel.getStrings();
		super.tableChanged(e);
		int n = 0;
		// By default JTable rebuilds its columns from the model on structure changes, which drops
		// per-column renderers, so the renderer is reassigned after super.tableChanged.
		while (n < this.getColumnCount()) {
			this.getColumnModel().getColumn(n).setCellRenderer(this.cellRenderer);
			++n;
			if (strings == null) {
				break;
			}
		}
	}

	public void reset()
	{
		getModel().detach();
	}

	private static IllegalArgumentException rethrow(IllegalArgumentException e) {
		return e;
	}
}
