/*
 * Keeps one PivotDefinition as the task's own state and keeps copying, equality and hashing in
 * step with it. Both copy paths build a new PivotDefinition from the source's, so a copy never
 * shares the action object. The work is done only by the executor that createExecutor hands out.
 * performChanges and applyOptions do nothing.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

/**
 * The legacy pivot fields step: the view of a {@link PivotDefinition} (the key field whose values become the new
 * fields, the value fields, whether the field limit applies), as DeleteEmptyOptions is the view of its action.
 */
public class PivotFieldsTask extends AbstractDatasetView<PivotFieldsTreeSpec, PivotFieldsTask, Object> {

	public PivotDefinition action;

	public PivotFieldsTask() {
		this.action = new PivotDefinition();
	}

	@SuppressWarnings("unused")
	public PivotFieldsTask(PivotFieldsTask other, ArgumentHolder h) {
		super(other, null);
		// A null action stays null in the copy.
		this.action = other.action == null ? null : new PivotDefinition(other.action, null);
	}

	@Override
	public PivotFieldsTreeSpec getDataset() {
		return PivotFieldsTreeSpec.INSTANCE;
	}

	@Override
	protected void performChanges(ValueResolver params, boolean withUndo) {
		// the step's work is its action's (createExecutor)
	}

	@Override
	public void applyOptions(boolean withUndo) {
	}

	@Override
	protected ActionExecutor createExecutor(ActionOption... options) {
		// Options are refused. The executor is a copy, so running it leaves this task's action
		// unchanged.
		if (options.length > 0) throw new IllegalArgumentException();
		return (ActionExecutor) action.copy();
	}

	@MethodAnnotation
	@Override public boolean isEqualNested(Bean other, NullResultPolicy p) {
		if (!super.isEqualNested(other, p)) return false;
		final PivotFieldsTask c = (PivotFieldsTask) other;
		// The same object, or both null, counts as equal before the null checks below.
		if (this.action == c.action) return true;
		if (this.action == null || c.action == null) return false;
		return BeanUtils3.isEqualNested(this.action, c.action, p);
	}

	@MethodAnnotation
	@Override public boolean isEqual(Bean other) {
		if (!super.isEqual(other)) return false;
		final PivotFieldsTask c = (PivotFieldsTask) other;
		return BeanUtils3.isEqual(this.action, c.action);
	}

	@MethodAnnotation
	@Override public int hashCode() {
		int hash = super.hashCode();
		// The hash is 31 times the parent's hash plus the action's, with 0 for a null action: a
		// parent hash of 7 and an action hash of 5 give 222.
		hash *= 31;
		hash += this.action == null ? 0 : this.action.hashCode();
		return hash;
	}

	@MethodAnnotation
	protected void copyFrom(PivotFieldsTask other) {
		super.copyFrom(other);
		this.action = other.action == null ? null : new PivotDefinition(other.action, null);
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new PivotFieldsTask(this, null);
	}
}
