package com.quarelia;

import javax.swing.JComponent;

/**
 * A list of rows in which no two rows choose the same path: a row may not take the path that another row of the
 * list already holds ({@link ButtonBarPanel#getSelectedPath()}), unless the list allows the same path twice.
 *
 * @param <T> the kind of row
 */
public class UniqueItemList<T extends JComponent> extends RowTable<T> {

	private final boolean allowSame;

	public UniqueItemList() {
		this(false);
	}

	/**
	 * @param allowSame whether two rows may hold the same path
	 */
	public UniqueItemList(boolean allowSame) {
		this.allowSame = allowSame;
	}

	@Override
	public boolean acceptPath(ButtonBarPanel panel, String text) {
		if (!super.acceptPath(panel, text)) {
			return false;
		}
		if (this.allowSame || text == null) {
			return true;
		}
		for (T row : getItems()) {
			if (row != panel && row instanceof ButtonBarPanel && text.equals(((ButtonBarPanel) row).getSelectedPath())) {
				return false;
			}
		}
		return true;
	}
}
