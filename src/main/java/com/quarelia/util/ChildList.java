package com.quarelia.util;

import java.util.ArrayList;

/**
 * The ordered list of the child items of a view.
 */
public class ChildList<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;

	public ChildList() {
	}
}
