package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.SortableName;

public abstract class ModeItemOwner<IV extends AbstractModeItem> implements Comparable<ModeItemOwner<?>> {

	public final String name;

	public final SortableName sortName;

	public final boolean required;

	public boolean cancelled = false;

	/** What the dialogs about this owner's items name it by. */
	public final ModeItemContext context = new ModeItemContext(this);

	/** The same object as {@link #context}, under the name that the value descriptions (ToolbarCommand) read. */
	public final ModeItemContext option = context;

	/** Whether the descriptions of the owner's missing values add a note; no note unless set. */
	public boolean showExtraNote = false;

	/** Whether the owner's values are kept with the saved command (ToolbarCommand keeps only those); kept unless set. */
	public boolean persistent = true;

	protected ModeItemOwner(final String name, final SortableName sortName, final boolean required) {
		this.name = name;
		this.sortName = sortName;
		this.required = required;
	}

	public abstract IV createValue(DataTable2 table);

	protected abstract Session2 createSession(DataTable2 table, IV value);

	/** The owner's item for the table: the value that it gives the table. */
	public IV getItem(DataTable2 table) {
		return createValue(table);
	}

	public abstract boolean accepts(ChangeEvent2 change);

	@Override
	public final boolean equals(Object o) {
		return o instanceof ModeItemOwner && compareTo((ModeItemOwner<?>) o) == 0;
	}

	@Override
	public final int compareTo(ModeItemOwner<?> o) {
		int diff = sortName.display().compareToIgnoreCase(o.sortName.display());
		if (diff != 0) {
			return diff;
		}
		diff = BeanUtils3.compare(this, o);
		if (diff != 0) {
			return diff;
		}
		diff = name.compareToIgnoreCase(o.name);
		if (diff != 0) {
			return diff;
		}
		return name.compareTo(o.name);
	}

	@Override
	public final int hashCode() {
		return name.hashCode();
	}

	@Override
	public final String toString() {
		return sortName.display();
	}

	@SuppressWarnings("static-method")
	public boolean isMultiValued() {
		return false;
	}

	/** Whether {@link #edit} can change a value; only owners that override it say so. */
	public boolean isEditable() {
		return false;
	}

	public IV edit(Component view, DataTable2 model, IV value) {
		throw new IllegalStateException();
	}

	private static Bean[] beans;

	public static void setBeans(Bean[] x) {
		beans = x;
	}

	public static Bean[] getBeans() {
		return beans;
	}

	static {
		if (null == getBeans())
			setBeans(new Bean[1]);
	}
}
