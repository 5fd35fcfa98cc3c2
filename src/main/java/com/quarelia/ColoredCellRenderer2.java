/*
 * Renders table cells as a panel holding one bold label, choosing its colours from the cell's
 * column and from the row and column state that DataSelectionTable reports.
 * getTableCellRendererComponent picks the colours and sets the shared gradient flag, and
 * paintComponent then reads that flag and the panel background to fill the cell with either a
 * vertical gradient or a flat colour. Whether DataSelectionTable.getDefaultColumns() returns null
 * changes both methods: it decides whether the first matching colour rule wins and whether
 * gradients are painted.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.HsbColor;
import com.quarelia.util.Palette;

public class ColoredCellRenderer2 extends JPanel implements TableCellRenderer {

	/**
	 * Shows the cell text; it is transparent, so the panel's fill shows behind it.
	 */
	private BaseLabel label;
	/**
	 * Set for each cell by getTableCellRendererComponent and read by the next paintComponent call,
	 * so it always reflects the most recently configured cell.
	 */
	private boolean gradient = false;
	
	public ColoredCellRenderer2() {
		setLayout(new BorderLayout());
		
		label = new BaseLabel();
		label.getFontSettings().setBold(true);
		label.setFontSize(11f);
		label.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		// Without this the label would paint over the panel's fill.
		label.setOpaque(false);
		
		add(label);
	}
	
	@Override
	public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, final int row, final int column) {
		int[] dcs = DataSelectionTable.getDefaultColumns();
		
		final DataSelectionTable dataTable = (DataSelectionTable)table;
		final int[] verticalIndex  = dcs;
		
		// The value must be non-null, since toString is called on it.
		label.setText(value.toString());
		
		// Column 0 is centred only when default columns exist; every other cell is left-aligned.
		if (column == 0) {
			label.setHorizontalAlignment(SwingConstants.CENTER);
			
			if (verticalIndex == null) {
				label.setHorizontalAlignment(SwingConstants.LEFT);
			}
		}	else {
			label.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		Color background;
		Color foreground;
		boolean highlight = true;
		// Without default columns each check falls through to the next one.
		colors: {
			if (column == 0) {
				background = new HsbColor(0.59444445f, 0.02f, 0.96f).toColor();
				foreground = ColorUtil.scaleAlpha(Color.BLACK, 0.9f);
				gradient = false;
				
				if (verticalIndex != null) {
					break colors;
				}
			}
			if (dataTable.isRowSelected(row)) {
				background = new HsbColor(0.11111111f, 0.6f, 0.94f).toColor();
				foreground = ColorUtil.scaleAlpha(Color.BLACK, 0.9f);
				gradient = true;
				
				if (verticalIndex != null) {
					break colors;
				}
			}
			if (dataTable.isRowInRange(row)) {
				background = new HsbColor(0.6111111f, 0.3f, 0.95f).toColor();
				foreground = ColorUtil.scaleAlpha(Color.BLACK, 0.9f);
				gradient = false;
				
				if (verticalIndex != null) {
					break colors;
				}
			}
			background = Color.WHITE;
			foreground = Color.GRAY;
			gradient = false;
			highlight = false;
		}

		// A selected cell mixes both colours with Palette.SELECTION, at weight 0.35 for the
		// background and 0.75 for the foreground, and drops the gradient.
		if (isSelected) {
			background = ColorUtil.interpolate(Palette.SELECTION, background, 0.35f);
			foreground = ColorUtil.interpolate(Palette.SELECTION, foreground, 0.75f);
			gradient = false;
			
			// With default columns a selected cell returns here, so it skips the fading below.
			if (verticalIndex != null) {
				setBackground(background);
				label.setForeground(foreground);
				return this;
			}
		}
		// Highlighted cells outside column 0 whose column is not selected have the alpha of both
		// colours scaled by 0.45, so they look dimmer than cells in a selected column.
		if (highlight && column != 0 && !dataTable.isColumnSelected(column)) {
			float scale = 0.45f;
			background = ColorUtil.scaleAlpha(background, scale);
			foreground = ColorUtil.scaleAlpha(foreground, scale);
		}
		
		setBackground(background);
		label.setForeground(foreground);
		return this;
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		int[] dcx = DataSelectionTable.getDefaultColumns();
		
		Graphics2D graphics2D = (Graphics2D)graphics;
		int[] accessOrderColumn = dcx;
		
		// The gradient runs from the background blended with white at the top down to the plain
		// background at the bottom.
		if (gradient) {
			Paint paint = new GradientPaint(0, 0, ColorUtil.interpolate(getBackground(), Color.WHITE, 0.75f), 0, getSize().height, getBackground());
			graphics2D.setPaint(paint);
			
			if (accessOrderColumn == null) {
				// setColor replaces the gradient paint, so with null default columns the fill is
				// flat.
				graphics2D.setColor(getBackground());
			}
		}
		else {
			graphics2D.setColor(getBackground());
		}
		
		// Fills the whole panel, because the label itself paints no background.
		graphics2D.fillRect(0, 0, getSize().width, getSize().height);
	}
}
