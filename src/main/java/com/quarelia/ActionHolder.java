/*
 * Wraps a single ParserStep and turns it into the executor for a dataset view whose dataset is
 * always ActionKind3.DEFAULT. The change and option hooks do nothing. Equality, hashing and
 * copying each run the superclass logic first and then handle the action field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;

public class ActionHolder extends AbstractDatasetView<ActionKind3, ActionHolder, ActionContext> {
	
	/**
	 * This is the only state the class adds. It starts as a new ParserStep but can be set to null,
	 * and the equality, hash and copy code below all handle null.
	 */
	public ParserStep action;

	public ActionHolder() {
		action = new ParserStep();
	}

	@Override
	public ActionKind3 getDataset() {
		return ActionKind3.DEFAULT;
	}


	@Override
	protected void performChanges(ValueResolver times, boolean allowOverwrite) throws ActionException, ContextException {
	}


	@Override
	public void applyOptions(boolean useEmailCache) throws ContextException {
	}


	@Override
	protected ActionExecutor createExecutor(ActionOption... options) {
		// Any option is rejected, so the executor comes only from action.build(), cast to
		// ActionExecutor.
		if (options.length > 0) throw new IllegalArgumentException();
		return (ActionExecutor) action.build();
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualNested(Bean bean, NullResultPolicy nestedNullResultPolicy) {
	if(!super.isEqualNested(bean, nestedNullResultPolicy)) return false;
	
	final ActionHolder that = (ActionHolder) bean;

	// When both references are the same object, or both are null, the fields count as equal with
	// no further call. If only one is null, they are unequal.
	if(this.action != that.action) {
	if (this.action == null) return false;
	if (that.action == null) return false;
	else if(!BeanUtils3.areEqual(this.action, that.action, nestedNullResultPolicy)) return false;
	}

	return true;

	}

	@Override
	@MethodAnnotation
	public boolean isEqual(Bean bean) {
	if(!super.isEqual(bean)) return false;
	
	final ActionHolder that = (ActionHolder) bean;

	if(this.action != that.action) {
	if (this.action == null) return false;
	if (that.action == null) return false;
	else if(!this.action.isEqual(that.action)) return false;
	}

	return true;

	}

	@MethodAnnotation
	@Override
	public int hashCode() {
	final int prime = 31;
	int result = super.hashCode();
		result = prime * result + (action == null ? 0 : action.hashCode());
	return result;
	}


	/**
	 * Constructor used internally in implementation of {@link Bean#copy()}
	 * 
	 * @param copyFrom
	 * @param marker
	 */
	public ActionHolder(ActionHolder copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// The copy gets its own ParserStep built from the source's step instead of sharing the
		// same reference. A null action stays null.
		this.action = copyFrom.action == null ? null : new ParserStep(copyFrom.action, null);
	}


	
	@MethodAnnotation
	protected void copyValues(ActionHolder copyFrom) {
		super.copyValues(copyFrom);
		// Follows the same rule as the copy constructor, after the superclass values have been
		// copied.
		this.action = copyFrom.action == null ? null : new ParserStep(copyFrom.action, null);
	}




	/**
	 * Create a new ActionHolder which is a copy of this.
	 * 
	 * @return copy
	 */
	@MethodAnnotation
	@Override
	public Bean copy() {
		return new ActionHolder(this, null);
	}

	
}
