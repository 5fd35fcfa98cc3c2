package com.quarelia.dm._legacy;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The notes view of a block's panel ({@link ResizablePanel} where its mode is neither the settings nor the data):
 * the block's notes, to read and edit; they are kept in the block when the view is closed.
 */
class AlternateView extends JPanel {

	private final ConnectorNode view;

	private final JTextArea text = new JTextArea();

	/** The block whose notes are shown. */
	private BlockBase block;

	AlternateView(ConnectorNode view) {
		super(new BorderLayout());
		this.view = view;
		setOpaque(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		add(new JScrollPane(text), BorderLayout.CENTER);
	}

	/** Shows the notes of the given node's block; of the view's own block where it is null. */
	public void attach(ModelNode node) {
		block = node != null ? node.getState() : view.getBlock();
		text.setText(block.notes == null ? "" : block.notes);
		text.setCaretPosition(0);
	}

	/** Keeps the edited notes in the block; empty notes are none. */
	public void close() {
		if (block == null)
			return;
		final String notes = text.getText();
		block.notes = notes.length() > 0 ? notes : null;
	}
}
