package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.BaseDialog;
import com.quarelia.DataTable2;
import com.quarelia.DialogButtonBar;
import com.quarelia.DialogConstants;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The overlap of two elements of a view, dragged from one to the other (OverlayDialogView): the records that each
 * of them stands for and the records that they share.
 */
public class OverlayDialog extends BaseDialog {

	public OverlayDialog(final AlertsPanelView view, final Frame owner, final AbstractCachedBitSet first, final AbstractCachedBitSet second) {
		super(owner, view.getOptions().getName(), false);
		final DataTable2 table = view.getSource();
		final BitSet firstRows = rowsOf(first, table);
		final BitSet secondRows = rowsOf(second, table);
		final BitSet sharedRows = (BitSet) firstRows.clone();
		sharedRows.and(secondRows);

		final JPanel counts = new JPanel(new GridLayout(0, 2, 12, 4));
		counts.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		final String firstName = nameOf(first, table);
		final String secondName = nameOf(second, table);
		counts.add(new JLabel(firstName));
		counts.add(new JLabel(String.valueOf(firstRows.cardinality())));
		counts.add(new JLabel(secondName));
		counts.add(new JLabel(String.valueOf(secondRows.cardinality())));
		counts.add(new JLabel(firstName + " \u2229 " + secondName));
		counts.add(new JLabel(String.valueOf(sharedRows.cardinality())));

		final JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.add(counts);
		final DialogButtonBar buttons = new DialogButtonBar(this);
		buttons.addButton(DialogConstants.OK_BUTTON).addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				dispose();
			}
		});
		content.add(buttons);
		getContentPane().add(content);
	}

	/** The rows of the table that the element stands for; an element that stands for no records holds none. */
	private static BitSet rowsOf(final AbstractCachedBitSet records, final DataTable2 table) {
		return records == null || table == null ? new BitSet() : (BitSet) records.getAllBits(table).clone();
	}

	private static String nameOf(final AbstractCachedBitSet records, final DataTable2 table) {
		return records == null ? "" : records.describe(table);
	}
}
