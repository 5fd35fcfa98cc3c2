/*
 * Key with no fields for the fragment that holds a workflow execute request. It marks the fragment
 * persistent and cacheable, counts every change as significant, and creates a fresh
 * WorkflowExecuteRequestFragmentValue as its value. Since there is no state, all instances compare
 * equal and share one hash code, and copying produces a new empty instance.
 */
package com.quarelia.datamodel;

import com.quarelia.DeviceFilterListener;
import com.quarelia.FragmentChange;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="WorkflowExecuteRequestFragmentKey", group="DataManagerApi")
public class WorkflowExecuteRequestFragmentKey extends ReflectiveBean implements DeviceFilterListener {
	public WorkflowExecuteRequestFragmentKey() {
	}
	@Override
	public boolean isSignificantChange(FragmentChange fragmentChange) {
		return true;
	}
	@Override
	public boolean isPersistent() {
		return true;
	}
	@Override
	public boolean isCacheable() {
		return true;
	}
	@Override
	public Object createValue() {
		return new WorkflowExecuteRequestFragmentValue();
	}
	@MethodAnnotation
	@Override
	public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
		// With no fields to compare, any instance of this class is equal; an obj of another type
		// makes the cast throw ClassCastException.
		WorkflowExecuteRequestFragmentKey that = (WorkflowExecuteRequestFragmentKey)obj;
		return true;
	}
	@MethodAnnotation
	@Override
	public boolean isEqualTo(final Bean obj) {
		WorkflowExecuteRequestFragmentKey that = (WorkflowExecuteRequestFragmentKey)obj;
		return true;
	}
	@MethodAnnotation
	@Override
	public int hashCode() {
		// Fixed at 1 for every instance, which keeps it consistent with the equality checks that
		// always return true.
		int result = 1;
		return result;
	}
	public WorkflowExecuteRequestFragmentKey(final WorkflowExecuteRequestFragmentKey source, final ArgumentHolder _holder) {
	}
	@MethodAnnotation
	protected void copyFields(final WorkflowExecuteRequestFragmentKey source) {
	}
	@MethodAnnotation
	@Override
	public Bean copy() {
		// Returns a new instance instead of this one, even though the copy carries no state.
		return new WorkflowExecuteRequestFragmentKey(this, null);
	}
}
