package com.quarelia.dm._legacy;

import com.quarelia.Callback4;

import java.util.ArrayList;
import java.util.List;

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

	/** The kinds of report made so far (each kind is one instance, made when its class loads). */
	private static final List<ItemDescriptor<?, ?, ?>> ALL = new ArrayList<>();

	protected ItemDescriptor() {
		synchronized (ALL) {
			ALL.add(this);
		}
	}

	/** The kinds of report, as a report type chooser offers them ({@link ReportConfigPanel}). */
	public static Object[] getAll() {
		synchronized (ALL) {
			return ALL.toArray();
		}
	}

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
