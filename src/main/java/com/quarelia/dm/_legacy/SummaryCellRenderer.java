/*
 * Renders summary table cells with a fixed border, tooltips and colours taken from the summary
 * columns of the table model. Column 0 shows its value as both text and tooltip; each later column
 * c reads field and tooltip index c - 1, so column 3 uses summaryTooltip[2]. A non-null mode from
 * LegacyTableModel switches tooltips to the cell text and the text colour to black.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractNode;
import com.quarelia.BlockSource;
import com.quarelia.PanelSource;
import com.quarelia.views.NodeColors;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;

class SummaryCellRenderer extends OpaqueTableCellRenderer {

	SummaryCellRenderer(LegacyTableModel model, float fontZoom) {
		super(model, fontZoom);
		setFontStyle(1);
		// Border layers: a 1-pixel right line in the connector border colour, a 1-pixel black
		// bottom line, then 1 pixel of empty padding on every side.
		Border border1 = BorderFactory.createMatteBorder(0, 0, 0, 1, ConnectorNode.BORDER_COLOR);
		Border border2 = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK);
		Border border3 = BorderFactory.createEmptyBorder(1, 1, 1, 1);
		Border border = BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(border1, border2), border3);
		this.setBorder(border);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		String mode = LegacyTableModel.getMode();
		setText(value.toString());
		if (column > 0) {
			setToolTipText(model.summary.getPreview().summaryTooltip[column - 1]);
			if (mode != null) {
				setToolTipText(value.toString());
			}

		} else {
			setToolTipText(value.toString());
		}

		if (column > 0 && (model.summary.getColumns() != null) && model.summary.getColumns().getField(column - 1).isFlagged() &&
				com.quarelia.Constants.HIGHLIGHT_RULE.appliesTo(model.summary.getColumns())) {
			setForeground(BlockSource.HIGHLIGHT);
			if (mode != null) {
				setForeground(Color.BLACK);
			}

		} else {
			setForeground(Color.BLACK);
		}

		Color background = null;
		if (column > 0 && (model.summary.getColumns() != null)) {
			PanelSource source = model.summary.getColumns().getField(column - 1);
			if (background == null) {
				background = NodeColors.getColor((AbstractNode) source, (Color) null);
			}
		}

		// Column 0, missing summary columns, or no node colour for the field all fall back to a
		// white background.
		if (background == null) {
			background = Color.WHITE;
		}

		setBackground(background);

		return this;
	}
}
