package com.quarelia;

import javax.swing.JComponent;

/**
 * Keeps a control that shows an option (its parent) up to date with the changes of the table it works in,
 * for as long as the control's component is shown: a {@link WeakTargetFilter} over the whole table.
 */
public class MyFilter extends WeakTargetFilter {

	public MyFilter(ParentContext parent, DataTable2 context, Key2 listener, JComponent container) {
		super(parent, context, listener, (Property) null, container);
	}
}
