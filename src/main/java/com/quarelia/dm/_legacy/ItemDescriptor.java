package com.quarelia.dm._legacy;

import com.quarelia.Callback4;

/**
 * Describes a kind of entity report: its type name, the query state that a report of this kind starts from,
 * and the panel that edits that state.
 *
 * @param <D> the descriptor itself
 * @param <R> the query state of the report
 * @param <C> the panel that edits it
 */
public abstract class ItemDescriptor<D extends ItemDescriptor<D, R, C>, R extends AbstractReportQuery2<D, R, C>, C extends AbstractEntityPanel<D, R, C>> {

	private static int counter;

	public abstract String getTypeName();

	public abstract R createState();

	public abstract C createView(Callback4 manager);

	public static void setCounter(int counter) {
		ItemDescriptor.counter = counter;
	}

	public static int getCounter() {
		return counter;
	}
}
