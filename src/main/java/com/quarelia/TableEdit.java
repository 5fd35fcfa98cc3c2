package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;

/**
 * An edit of a table's fields: an {@link Action3} under the name by which the field edits (RenameFieldAction) extend
 * it. Such an edit runs as {@link #renameField}, the run of {@link Action3#execute} under the edit's name; it names
 * itself by {@link #getDescription}, which {@link #describe} hands on to.
 *
 * @param <T> the edit's own class
 */
public abstract class TableEdit<T> extends Action3<T> {

	public TableEdit() {
	}

	/** A copy of the given edit; the copy constructors of the edits hand on here. */
	protected TableEdit(final TableEdit<T> copyFrom, final ArgumentHolder holder) {
		super(copyFrom, holder);
	}

	@Override
	protected void execute(final DataTable table, final boolean doAction, final boolean doWarnings, final DataTable2 context,
			final OrderedName name, final TaskNode task, final Component parent, final ItemHolder2 metadata) {
		renameField(table, doAction, doWarnings, context, name, null, parent,
				metadata instanceof ActionMetadata ? (ActionMetadata) metadata : null);
	}

	/**
	 * The run of the edit on the table. The run's progress goes to the task of {@link #execute}; no {@link Progress}
	 * is handed on from there.
	 */
	protected abstract void renameField(DataTable table, boolean doAction, boolean doWarnings, DataTable2 context,
			OrderedName name, Progress task, Component parent, ActionMetadata metadata);

	@Override
	public String describe() {
		return getDescription();
	}

	/** The text by which the edit is listed; the action's own by default. */
	public String getDescription() {
		return super.describe();
	}

	/** The formula source of the edit, where it has one. */
	public String getSourceCode() {
		return null;
	}

	public boolean isValid() {
		return true;
	}

	/** Copies the fields of another edit of this class (the edits copy their own and hand on here). */
	protected void copyFieldsFrom(final T from) {
		super.copyFieldsFrom((Bean) from);
	}
}
