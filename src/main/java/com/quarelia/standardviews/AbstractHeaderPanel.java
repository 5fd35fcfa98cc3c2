package com.quarelia.standardviews;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.TableColumnModel;

/**
 * A header that lines up with the columns of a table: for each column it paints the component that its subclass
 * gives for it ({@link #getColumnComponent(int)}) in the column's bounds, and the tooltip over a column is that
 * component's. {@link ColumnHeaderPanel} is the one of the table views.
 */
public abstract class AbstractHeaderPanel extends JComponent {

	private final JTable table;

	/** Paints the columns' components without adding them to the header. */
	private final CellRendererPane rendererPane = new CellRendererPane();

	protected AbstractHeaderPanel(JTable table) {
		this.table = table;
		add(rendererPane);
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/** The column model of the table that the header lines up with. */
	public TableColumnModel getHeaderColumnModel() {
		return table.getColumnModel();
	}

	/** The bounds of a column (an index of the table's view) in the header: its x and width in the table, the header's height. */
	public Rectangle getColumnBounds(int column) {
		Rectangle cell = table.getCellRect(-1, column, true);
		return new Rectangle(cell.x, 0, cell.width, getHeight());
	}

	/** The component that shows a column (an index of the table's view); null where the column shows none. */
	protected abstract JComponent getColumnComponent(int column);

	@Override
	protected void paintComponent(Graphics g) {
		Rectangle clip = g.getClipBounds();
		TableColumnModel columns = getHeaderColumnModel();
		for (int column = 0; column < columns.getColumnCount(); column++) {
			Rectangle bounds = getColumnBounds(column);
			if (clip != null && !clip.intersects(bounds))
				continue;
			JComponent component = getColumnComponent(column);
			if (component != null)
				rendererPane.paintComponent(g, component, this, bounds.x, bounds.y, bounds.width, bounds.height, true);
		}
		rendererPane.removeAll();
	}

	/** The tooltip of the component of the column under the mouse. */
	@Override
	public String getToolTipText(MouseEvent event) {
		int column = getHeaderColumnModel().getColumnIndexAtX(event.getX());
		if (column < 0)
			return null;
		JComponent component = getColumnComponent(column);
		return component == null ? null : component.getToolTipText();
	}

	/** As wide as the table's columns, as high as the tallest of their components. */
	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		int height = 0;
		TableColumnModel columns = getHeaderColumnModel();
		for (int column = 0; column < columns.getColumnCount(); column++) {
			JComponent component = getColumnComponent(column);
			if (component != null)
				height = Math.max(height, component.getPreferredSize().height);
		}
		return new Dimension(columns.getTotalColumnWidth(), height);
	}
}
