/*
 * A table cell renderer that reuses one panel with a bold 11-point label for every cell. It sets
 * text and colors anew on each call, so no cell's look carries over to the next. It also paints a
 * bottom and a right grid line so neighbouring cells form a grid.
 */
package com.quarelia;

import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.HsbColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the cell value in a label over a colored background.
 */
public class ColoredCellRenderer extends JPanel implements TableCellRenderer {

	private BaseLabel label;

	public ColoredCellRenderer() {
		// Set layout
		setLayout( new BorderLayout() );
		// Set label
		this.label = new BaseLabel();
		// Font settings are applied once here; only text and colors change per cell.
		label.getFontSettings().setBold( true );
		label.setFontSize( 11.0F );
		label.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
		label.setOpaque( false );
		add( label );
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
		// value must not be null, as toString is called on it directly.
		String text = value.toString();
		label.setText( text );

		// Very low saturation (0.02) and high brightness (0.96) give a near-white background,
		// built fresh for each cell.
		Color normalBackground = new HsbColor( 0.59444445F, 0.02F, 0.96F ).toColor();
		Color normalForeground = ColorUtil.scaleAlpha( Color.BLACK, 0.8999999761581421 );

		int[] selectedColumns = table.getSelectedColumns();
		// The blended selection colors apply only when whole columns are selected: no rows
		// selected and this column among the selected ones. A single selected row leaves every
		// cell in normal colors.
		if( table.getSelectedRowCount() == 0 &&
				ArrayUtils2.contains( selectedColumns, column ) ) {
			normalBackground = TableSelection.blendSelectionColor( normalBackground );
			normalForeground = TableSelection.blendDarkColor( normalForeground );
		}
		// Both colors are set on every call, since the same panel is returned for every cell.
		this.setBackground( normalBackground );
		label.setForeground( normalForeground );
		return this;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );
		g.setColor( TableSelection.gridColor );
		// Lines sit at height - 1 and width - 1, the last pixel inside the cell, so each cell
		// draws only its bottom and right edges.
		g.drawLine( 0, getSize().height - 1, getSize().width, getSize().height - 1 );
		g.setColor( TableSelection.gridColor );
		g.drawLine( getSize().width - 1, 0, getSize().width - 1, getSize().height );
	}
}
