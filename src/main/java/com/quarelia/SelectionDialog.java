package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A dialog in which the user selects items; a {@link SelectionDialogListener} hears when the choice is accepted.
 */
public class SelectionDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** A modal dialog over the window of parent that shows the content (the items to select from). */
	public SelectionDialog(Component parent, JComponent content, SelectionDialogListener listener) {
		super(parent == null ? null : SwingUtilities.getWindowAncestor(parent), Dialog.ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		final JButton okButton = new JButton(DialogConstants.OK_LABEL);
		okButton.addActionListener(e -> {
			dispose();
			listener.accept(this);
		});
		final JButton cancelButton = new JButton(DialogConstants.CANCEL_LABEL);
		cancelButton.addActionListener(e -> dispose());

		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(content), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(parent);
	}
}
