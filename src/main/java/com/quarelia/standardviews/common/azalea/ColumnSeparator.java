/*
 * Draws a one-pixel horizontal rule for a column. It takes up layout space only when the column's
 * content pane has a shown hit, the column's rule is enabled and the shared settings have a pane
 * grid.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Separator line which depends on cascading context.
 */
class ColumnSeparator extends JComponent {
	
	final ResourceOpener column;
	final SharedView settings;

	ColumnSeparator(final ResourceOpener column, final SharedView settings) {
		super();
		this.column = column;
		this.settings = settings;
	}

	/**
	 * Returns 1×1 when every condition holds. Otherwise it returns 0×0, so the separator takes no
	 * space in the layout.
	 */
	@Override
	public Dimension getPreferredSize() {
		final ChartHit parentItem = this.column.contentPane.getHit();
		if ((parentItem != null) && parentItem.context.isShown() && this.column.isEnabledRule() && this.settings.hasPaneGrid()) {
			return new Dimension(1, 1);
		} else {
			return new Dimension(0, 0);
		}
	}

	/**
	 * Paints only when the rule is enabled. The line runs along the top pixel row, from x 0 to
	 * width - 1, in the content pane's line colour.
	 */
	@Override
	protected void paintComponent(final Graphics g) {
		if (this.column.isEnabledRule()) {
			g.setColor(this.column.contentPane.getLineColor());
			com.quarelia.GraphicsUtil.drawLine(g, 
					0, 0, 
					getWidth() - 1, 0);
		}
	}

}
