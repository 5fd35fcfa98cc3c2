package com.quarelia;

/** A filter of a table's fields (its beans): which fields pass, and which changes can alter that. */
public abstract class BeanFilter
{
	/** Whether the field passes the filter. */
	public abstract boolean matches(AbstractNode bean);

	/** Whether the change can alter which fields pass: the table's fields themselves change. */
	public boolean applies(ChangeEvent2 evt) {
		return evt.isStructureChange();
	}
}
