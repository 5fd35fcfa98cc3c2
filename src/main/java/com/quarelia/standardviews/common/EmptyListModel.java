package com.quarelia.standardviews.common;

import javax.swing.AbstractListModel;

/**
 * A list of no items: the window shows its own choice of items (see {@link ListModelKeys#LIST_MODEL}).
 */
public class EmptyListModel extends AbstractListModel<Object> {

	@Override
	public int getSize() {
		return 0;
	}

	@Override
	public Object getElementAt(int index) {
		throw new IndexOutOfBoundsException(String.valueOf(index));
	}
}
