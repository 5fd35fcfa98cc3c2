package com.quarelia;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The base of the program's text fields.
 */
public class ITextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public ITextField() {
	}

	public ITextField(String text) {
		super(text);
	}

	public ITextField(int columns) {
		super(columns);
	}

	/** The foreground that the field had before it was marked as standing for no value; null while unmarked. */
	private java.awt.Color markedForeground;

	/**
	 * Marks the field as standing for no value (an editor showing several differing values): its text is drawn in
	 * the inactive text colour, as a watermark, until the mark is taken away.
	 */
	public void setWaterMark(boolean waterMark) {
		if (waterMark == (markedForeground != null)) {
			return;
		}
		if (waterMark) {
			markedForeground = getForeground();
			setForeground(javax.swing.UIManager.getColor("TextField.inactiveForeground"));
		} else {
			setForeground(markedForeground);
			markedForeground = null;
		}
	}

	/**
	 * Set the size of the field's font, in points.
	 */
	public void setFontSize(float size) {
		setFont(getFont().deriveFont(size));
	}

	/** The same as {@link #addFieldListener(ChangeListener)}. */
	public void addListener(ChangeListener listener) {
		addFieldListener(listener);
	}

	/** Tell the listener of each edit of the field (as {@link #addListener(ChangeListener)}). */
	public void setInputListener(ChangeListener listener) {
		addListener(listener);
	}

	/**
	 * Tell the listener each time the text of the field changes.
	 */
	public void addFieldListener(final ChangeListener listener) {
		getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(ITextField.this));
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(ITextField.this));
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(ITextField.this));
			}
		});
	}
}
