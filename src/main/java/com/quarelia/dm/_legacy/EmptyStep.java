/*
 * Defines a layout step that does no work: it reports the LAYOUT dataset, performs and applies
 * nothing, and describes no changes. Its only state is the NoArgTransform held in action, created
 * by the no-argument constructor, and createExecutor builds the executor from it. Equality,
 * hashing and both copy paths include that transform, and copying puts a new instance into the
 * copy so the two steps never hold the same transform object.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractDatasetView;
import com.quarelia.ActionExecutor;
import com.quarelia.ActionException;
import com.quarelia.ValueResolver;
import com.quarelia.ActionExecSettings;
import com.quarelia.ActionOption;
import com.quarelia.NoArgActionDescriptor;
import com.quarelia.NoArgTransform;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;

public class EmptyStep extends AbstractDatasetView<ReportLayout,EmptyStep,NoArgActionDescriptor> {

	public NoArgTransform action;
	public EmptyStep() {
		action = new NoArgTransform();
	}

	@Override public ReportLayout getDataset() {
		return ReportLayout.LAYOUT;
	}

	/**
	 * Has no effect, so running this step changes nothing.
	 */
	@Override protected void performChanges( ValueResolver context, boolean interactive ) throws ActionException, ContextException {
	}

	@Override public void applyOptions( boolean connect ) throws ContextException {
	}

	/**
	 * Any option passed is rejected with IllegalArgumentException; with none, the executor is
	 * whatever action.build() returns, cast to ActionExecutor.
	 */
	@Override protected ActionExecutor createExecutor( ActionOption... params ) {
		if (params.length>0) throw new IllegalArgumentException();
		return (ActionExecutor) action.build();
	}

	/**
	 * Null means this step offers no description of its changes.
	 */
	@Override public String describeChanges( ActionExecSettings actionResult ) {
		return null;
	}

	/**
	 * After the base check, the same transform reference (including both null) counts as equal,
	 * exactly one null as unequal, and otherwise BeanUtils3 compares the transforms under the
	 * given nested policy.
	 */
	@Override @MethodAnnotation public boolean sameAs( Bean obj, NullResultPolicy filterForNested ) {
		if (!super.sameAs( obj, filterForNested )) return false;
		EmptyStep other = (EmptyStep) obj;
		if (action==other.action) return true;
		if (action==null || other.action==null) return false;
		return BeanUtils3.sameAs( action, other.action, filterForNested );
	}

	@Override @MethodAnnotation public boolean sameAs( Bean obj ) {
		if (!super.sameAs( obj )) return false;
		EmptyStep other = (EmptyStep) obj;
		if (action==other.action) return true;
		if (action==null || other.action==null) return false;
		return action.sameAs( (Bean) other.action );
	}

	/**
	 * A null action adds 0, which fits sameAs treating two null actions as equal.
	 */
	@Override @MethodAnnotation public int hashCode() {
		return super.hashCode()*31 + (action==null ? 0 : action.hashCode());
	}

	public EmptyStep( EmptyStep copyFrom, ArgumentHolder marker ) {
		super( copyFrom, null );
		action = copyFrom.action==null ? null : new NoArgTransform( copyFrom.action, null );
	}

	/**
	 * Replaces the current transform with a new one built from the source's, or null when the
	 * source has none.
	 */
	@MethodAnnotation protected void copyFrom( EmptyStep copyFrom ) {
		super.copyFrom( copyFrom );
		action = copyFrom.action==null ? null : new NoArgTransform( copyFrom.action, null );
	}

	@Override @MethodAnnotation public Bean copy() {
		return new EmptyStep( this, null );
	}

}
