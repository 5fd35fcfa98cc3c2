/*
 * Multi-line, word-wrapping text editor for a bound value, placed inside its own scroll pane,
 * which is what getComponent2 hands to layouts. Its value is the trimmed text, with blank text
 * read as null, and isModified relies on the FieldBinding given through setListener.
 */
package com.quarelia.bean;

import com.quarelia.Dialogs;
import com.quarelia.ManagedTextArea;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Multi-line text field, shown inside a scroll pane.
 */
public class TextAreaField extends ManagedTextArea implements ValueEditor, Scrollable {

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		// Reports the 40-column, 5-row size set in the constructor, so the scroll pane opens at
		// that size.
		return this.getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle _visibleRect, int _orientation, int _direction) {
		// Scrolls a quarter of the visible extent per unit; a view 200 pixels high moves 50 pixels
		// per step vertically.
		return (_orientation == SwingConstants.VERTICAL) ? _visibleRect.height / 4 : _visibleRect.width / 4;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle _visibleRect, int _orientation, int _direction) {
		return (_orientation == SwingConstants.VERTICAL) ? _visibleRect.height : _visibleRect.width;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		// Tracking the viewport width makes lines wrap at the pane's width, so only vertical
		// scrolling appears.
		return true;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	public TextAreaField() {
		setColumns(40);
		setRows(5);
		setLineWrap(true);
		setWrapStyleWord(true);
		setBorder(null); // The scroll pane carries the border
		scrollPane.setBorder(BorderFactory.createLineBorder(Color.darkGray));
		Dialogs.install(this);
	}

	// Implementation of ValueEditor

	@Override
	public JComponent getComponent2() {
		// Returns the scroll pane rather than this text area, so containers add the pane that
		// wraps it.
		return scrollPane;
	}

	@Override
	public Object getValue() {
		// Trimming means input of only spaces gives null, and " a " gives "a".
		String _s = getText().trim();
		if (_s.length() == 0)
			return null;
		return _s;
	}

	@Override
	public void setListener(FieldBinding _listener) {
		this.binding = _listener;
	}

	@Override
	public void setValue(Object _value) {
		int[] _guard = FieldBinding.getKey();
		if (_value == null) {
			setText("");
			if (_guard == null)
				return;
		}
		setText(String.valueOf(_value));
	}

	@Override
	public boolean isModified() {
		// Reads binding, so setListener must have run first; before returning false it focuses
		// this field and shows a message that names the binding's title.
		if ((getValue() == null) && !binding.required) {
			requestFocus();
			Dialogs.showMessage(this, Messages.get(stringTable[1]), Messages.format(stringTable[0], new Object[] {
					binding.getTitle()
			}));
			return false;
		}
		return true;
	}

	// Private

	private final JScrollPane scrollPane = new ScrollPaneWithFont(this);
	private FieldBinding binding;

	private static final String[] stringTable = new String[2];

	// Decodes the string table
	static {
		int _count = 0;
		int _key = 103;
		String _s = "";
		int _l = _s.length();
		char _c = '\u001d';
		int _off = -1;
		if (_l > 0) while (true) {
			_off++;
			char[] _ca = _s.substring(_off, _off + _c).toCharArray();
			int _i = 0;
			do {
				_ca[_i] = ((char) (_ca[_i] ^ (_key ^ (_i % 7 == 0 ? 56 : _i % 7 == 1 ? 96 : _i % 7 == 2 ? 54 : _i % 7 == 3 ? 127 : _i % 7 == 4 ? 94 : _i % 7 == 5 ? 18 : 70))));
				_i++;
			} while (_i < _ca.length);
			stringTable[_count++] = new String(_ca).intern();
			_off += _c;
			if (_off >= _l)
				break;
			_c = _s.charAt(_off);
		}
	}
}
