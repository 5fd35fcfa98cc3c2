package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.HtmlTextComponent;
import com.quarelia.RowContent;
import com.quarelia.TextInputField;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * One row of a {@link SplitRowsPanel}: the row's name on the left, the editor of its value on the right.
 */
final class RowEntry {

	/** Rows made for each panel, dropped by {@link #removeRows(SplitRowsPanel)}. */
	private static final Map<SplitRowsPanel, List<RowEntry>> ROWS = new WeakHashMap<SplitRowsPanel, List<RowEntry>>();

	final int index;

	final RowLabel left;

	JComponent right;

	private Object value;

	private RowContent content;

	private RowEntry(final DataTable2 model, final int index) {
		this.index = index;
		this.left = new RowLabel(rowName(model, index));
	}

	/** Entry of a row whose values are arrays: shown as text that fills the height of the viewport. */
	static RowEntry createFor(final DataTable2 model, final int index, final SplitRowsPanel owner) {
		final RowEntry entry = new RowEntry(model, index);
		entry.right = new ViewportHeightRow(null, null, null, owner, entry);
		register(owner, entry);
		return entry;
	}

	/** Entry of any other row: a text field whose entered text becomes the row's value. */
	static RowEntry createDefault(final DataTable2 model, final int index, final SplitRowsPanel owner) {
		final RowEntry entry = new RowEntry(model, index);
		entry.right = new ValueChangeHandler("", null, null, owner, entry);
		register(owner, entry);
		return entry;
	}

	static void removeRows(final SplitRowsPanel owner) {
		synchronized (ROWS) {
			ROWS.remove(owner);
		}
	}

	private static void register(final SplitRowsPanel owner, final RowEntry entry) {
		synchronized (ROWS) {
			List<RowEntry> list = ROWS.get(owner);
			if (list == null) {
				list = new ArrayList<RowEntry>();
				ROWS.put(owner, list);
			}
			list.add(entry);
		}
	}

	private static String rowName(final DataTable2 model, final int index) {
		if (model == null || index < 0 || index >= model.getColumnCount()) return "";
		final String name = model.getName(index);
		return name == null ? "" : name;
	}

	RowContent getContent() {
		return content;
	}

	Object getValue() {
		return value;
	}

	void setValue(final Object value) {
		this.value = value;
		final String text = value == null ? "" : String.valueOf(value);
		if (right instanceof TextInputField) {
			((TextInputField) right).setText(text);
		} else if (right instanceof HtmlTextComponent) {
			((HtmlTextComponent) right).setContent(text);
		}
	}

	void setColor(final Color color) {
		if (right != null) right.setForeground(color);
	}

	/** The name of a row; bold while emphasised. */
	static final class RowLabel extends JLabel {

		private boolean emphasis;

		RowLabel(final String text) {
			super(text);
		}

		void applyFont(final Font font) {
			if (font == null) return;
			setFont(emphasis ? font.deriveFont(Font.BOLD) : font);
		}

		void setEmphasis(final boolean emphasis) {
			if (this.emphasis == emphasis) return;
			this.emphasis = emphasis;
			applyFont(getFont());
		}
	}
}
