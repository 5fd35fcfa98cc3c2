package com.quarelia.standardviews;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * A row header that lines up with the rows of a table: for each row it paints the component that its subclass gives
 * for it ({@link #createEditorComponent(int)}) in the row's bounds, as {@link AbstractHeaderPanel} does for the
 * columns. {@link RowEditor} is the one of the pivot view.
 */
public abstract class RowEditorBase extends JComponent {

	private final JTable table;

	/** Paints the rows' components without adding them to the header. */
	private final CellRendererPane rendererPane = new CellRendererPane();

	protected RowEditorBase(JTable table) {
		this.table = table;
		add(rendererPane);
	}

	/** The component that shows a row (an index of the table's view); null where the row shows none. */
	protected abstract JComponent createEditorComponent(int row);

	/** The bounds of a row in the header: its y and height in the table, the header's width. */
	public Rectangle getRowBounds(int row) {
		Rectangle cell = table.getCellRect(row, -1, true);
		return new Rectangle(0, cell.y, getWidth(), cell.height);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Rectangle clip = g.getClipBounds();
		for (int row = 0; row < table.getRowCount(); row++) {
			Rectangle bounds = getRowBounds(row);
			if (clip != null && !clip.intersects(bounds))
				continue;
			JComponent component = createEditorComponent(row);
			if (component != null)
				rendererPane.paintComponent(g, component, this, bounds.x, bounds.y, bounds.width, bounds.height, true);
		}
		rendererPane.removeAll();
	}

	/** As wide as the widest of the rows' components, as high as the table. */
	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		int width = 0;
		for (int row = 0; row < table.getRowCount(); row++) {
			JComponent component = createEditorComponent(row);
			if (component != null)
				width = Math.max(width, component.getPreferredSize().width);
		}
		return new Dimension(width, table.getPreferredSize().height);
	}
}
