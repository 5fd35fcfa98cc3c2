package com.quarelia;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings("serial")
class LinkTextPane2 extends FontAwareComponent implements MouseListener {

	final FormulaPanel owner;

	/**
	 * The underlying link.
	 */
	String link = null;

	LinkTextPane2(FormulaPanel owner) {
		super();
		this.owner = owner;
		this.setEditable(false);
		this.setBorder(BorderFactory.createEmptyBorder());
		this.setEditorKit(new BaseEditorKit());
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		MouseDispatcher.addMouseListener(this,this);
	}

	/**
	 * Sets the underlying link on this pane; formats the label for display.
	 * 
	 * @see FormulaFormatter#formatLabel(String)
	 */
	protected void setLink(String newLink) {
		this.link = newLink;
		String label = FormulaFormatter.format(newLink);
		this.setText(label != null ? label : newLink);
	}

	protected String getLink() {
		return link;
	}

	/** Tells the listener of each change of the shown text (a new link). */
	public void addChangeListener(final ChangeListener listener) {
		getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(final DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(LinkTextPane2.this));
			}

			@Override
			public void removeUpdate(final DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(LinkTextPane2.this));
			}

			@Override
			public void changedUpdate(final DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(LinkTextPane2.this));
			}
		});
	}

	public void mouseClicked(MouseEvent e) {
		owner.browseButton.doClick();
	}

	public void mouseEntered(MouseEvent e) {
		// do nothing
	}

	public void mouseExited(MouseEvent e) {
		// do nothing
	}

	public void mousePressed(MouseEvent e) {
		// do nothing
	}

	public void mouseReleased(MouseEvent e) {
		// do nothing
	}
}
