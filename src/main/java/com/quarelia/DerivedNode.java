/*
 * Abstract bean base with no fields of its own. Any DerivedNode is equal to any other, all
 * instances hash to 1, and copying has nothing to transfer.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", value = "DerivedNode")
public abstract class DerivedNode extends ReflectiveBean {

	public DerivedNode() {
	}

	// ****************************************************************************
	// Bean overrides
	// ****************************************************************************

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested){
		// The cast still rejects a non-DerivedNode argument with ClassCastException before true is
		// returned.
		DerivedNode defaultObject = (DerivedNode)obj;

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj){
		DerivedNode defaultObject = (DerivedNode)obj;

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A constant 1, consistent with every pair comparing equal.
		int hash = 1;
		return hash;
	}

	// ****************************************************************************
	// ReflectiveBean overrides
	// ****************************************************************************

	public DerivedNode(DerivedNode copyFrom, ArgumentHolder marker) {
	}

	/**
	 * There are no fields here, so nothing is copied.
	 */
	@MethodAnnotation
	protected void copyFields(DerivedNode copyFrom) {
	}

}
