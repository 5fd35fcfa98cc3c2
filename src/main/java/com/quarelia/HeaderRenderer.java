package com.quarelia;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Draws headers at a font scale: the column headers of a table (in the table header's colours and font, scaled),
 * and the header text panes, whose zoom it is.
 */
public class HeaderRenderer extends Renderer implements TableCellRenderer {

	private final DefaultTableCellRenderer label = new DefaultTableCellRenderer();

	/** A renderer at the natural size. */
	public HeaderRenderer() {
		this(1.0f);
	}

	/** A renderer whose header font is scaled by the given factor. */
	public HeaderRenderer(float fontScale) {
		super(fontScale);
		this.label.setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		final JTableHeader header = table == null ? null : table.getTableHeader();
		if (header != null) {
			this.label.setForeground(header.getForeground());
			this.label.setBackground(header.getBackground());
			final Font font = header.getFont();
			if (font != null) {
				this.label.setFont(font.deriveFont(scale(font.getSize2D())));
			}
		}
		this.label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		this.label.setText(value == null ? "" : value.toString());
		return this.label;
	}
}
