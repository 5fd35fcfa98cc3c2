package com.quarelia.util;

import com.quarelia.Callback4;
import com.quarelia.DataTable2;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

/**
 * A kind of field routine that the routine editor offers: its name and description, the empty settings of a routine
 * of this kind ({@link FieldSelection}), and the panel that edits them ({@link AbstractSettingsPanel}). Each kind is
 * one shared instance.
 *
 * @param <D> this kind
 * @param <R> the settings of a routine of this kind
 * @param <T> the panel that edits them
 */
public abstract class TypeBase<D extends TypeBase<D, R, T>, R extends FieldSelection<D, R, T>, T extends AbstractSettingsPanel<D, R, T>> {

	/** The marker table that the settings panels test. */
	private static int[] flags;

	protected TypeBase() {
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(final int[] value) {
		flags = value;
	}

	/** The name of this kind, as the editor lists it. */
	public abstract String getName();

	/** What a routine of this kind does, or null. */
	public abstract String getDescription();

	/** New, empty settings of a routine of this kind. */
	public abstract R createOptions();

	/** The panel that edits the settings of a routine of this kind for the fields of the table. */
	public abstract T createModel(Callback4 owner, DataTable2 table, EditorFactory editors, SortedValueSource source,
			boolean readOnly);
}
