package com.quarelia;

/**
 * How a view menu's field list lists the columns: {@link #DEFAULT} lists them all.
 */
public class ListMode extends BeanTypes {

	public static final ListMode DEFAULT = new ListMode();

	private ListMode() {
		super(new String[0]);
	}

	@Override
	public boolean accepts(AbstractNode column) {
		return true;
	}
}
