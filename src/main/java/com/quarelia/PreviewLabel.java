package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The preview under a field chooser of a field compare form (OwnerForm): the first values of the chosen field in
 * its table.
 */
public class PreviewLabel extends JPanel {

	private static final int COUNT = 3;

	private final JLabel label;

	public PreviewLabel(JLabel label) {
		super(new BorderLayout());
		setOpaque(false);
		this.label = label;
		add(label, BorderLayout.CENTER);
	}

	/** Shows the first values of the field of the table; a blank where the field is none of its columns. */
	public void submit(DataTable2 table, Object field, BaseFilter filter, Object context) {
		final int column = table == null || !(field instanceof String) ? -1 : table.findColumn((String) field);
		final StringBuilder text = new StringBuilder();
		for (int row = 0; column >= 0 && row < Math.min(COUNT, table.getRowCount()); row++) {
			if (text.length() > 0) {
				text.append(", ");
			}
			text.append(table.formatValue(column, row, false));
		}
		label.setText(text.length() == 0 ? " " : text.toString());
	}
}
