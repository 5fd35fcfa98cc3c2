package com.quarelia;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.quarelia.util.ValueUtils;

public class FontTextField extends TextFieldBase implements FontHolder {

	private static String[] strings;

	static {
		if (FontTextField.getStrings() != null)
			setStrings(new String[2]);
	}

	public FontTextField() {
		init();
	}

	public FontTextField(String text) {
		super(text);
		init();
	}

	public FontTextField(int columns) {
		super(columns);
		init();
	}

	public FontTextField(String text, int columns) {
		super(text, columns);
		init();
	}

	public FontTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
		init();
	}

	private void init() {
		Dialogs.register(this);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		reset11();

		setBold(InputDevice.MOUSE.getSettings().isEnabled());

	}

	@Override
	public void setBold(boolean value) {
	}

	private Border border;

	@Override
	public void setBorder(Border border) {
		this.border = border;
		applyBorder();
	}

	private void applyBorder() {
		Border b = border;
		if (!InputModeManager.isMouseMode()) {
			b = b == null ? BorderFactory.createEmptyBorder(4, 0, 4, 0)
					: new CompoundBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0), b);
		}
		super.setBorder(b);
	}

	@Override
	public void reset11() {
		Font value = getFontSettings().getFont3();
		if (!ValueUtils.equalObjects(value, getFont()))
			setBaseFont(value);
	}

	private FontSettings2 fontState;

	@Override
	public FontSettings2 getFontSettings() {
		if (fontState == null)
			fontState = new FontSettings2(this);
		return fontState;
	}

	@Override
	public final void setFont(Font value) {
		getFontSettings().setFont(value);
	}

	@Override
	public final void applyFont(Font value) {
		getFontSettings().applyFont(value);
	}

	@Override
	public void setFontStyle(int value) {
		getFontSettings().setFontStyle(value);
	}

	@Override
	public void setFontSize(float value) {
		getFontSettings().setFontSize(value);
	}

	@Override
	public void setFontSize(int style, float fontSize) {
		getFontSettings().setStyleAndSize(style, fontSize);
	}

	protected void setBaseFont(Font value) {
		super.setFont(value);
	}

	public static void setStrings(String[] strings) {
		FontTextField.strings = strings;
	}

	public static String[] getStrings() {
		return strings;
	}

	/** The same as {@link #addFieldListener(ChangeListener)}. */
	public void addListener(ChangeListener listener) {
		addFieldListener(listener);
	}

	/**
	 * Tell the listener each time the text of the field changes.
	 */
	public void addFieldListener(final ChangeListener listener) {
		getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(FontTextField.this));
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(FontTextField.this));
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(FontTextField.this));
			}
		});
	}
}
