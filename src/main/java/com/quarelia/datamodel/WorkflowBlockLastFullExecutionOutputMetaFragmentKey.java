/*
 * Key for a named block's metadata from its last full execution output; name storage, equality and
 * hashing come from the parent key. It reports every change as significant, allows caching, and
 * its createValue supplies a fresh MetaFragmentValue. Copying only reproduces the name through the
 * parent's copy constructor and copyFields.
 */
package com.quarelia.datamodel;

import com.quarelia.FragmentChange;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="WorkflowBlockLastFullExecutionOutputMetaFragmentKey", group="DataManagerApi")
public class WorkflowBlockLastFullExecutionOutputMetaFragmentKey extends WorkflowBlockSpecificFragmentKey {
	public WorkflowBlockLastFullExecutionOutputMetaFragmentKey() {
	}
	public WorkflowBlockLastFullExecutionOutputMetaFragmentKey(String name) {
		super(name);
	}
	@Override
	public boolean isSignificantChange(FragmentChange fragmentChange) {
		return true;
	}
	@Override
	public boolean isCacheable() {
		return true;
	}
	@Override
	public Object createValue() {
		// A new empty value object on every call; callers do not share it.
		return new MetaFragmentValue();
	}
	public WorkflowBlockLastFullExecutionOutputMetaFragmentKey(final WorkflowBlockLastFullExecutionOutputMetaFragmentKey source, final ArgumentHolder _holder) {
		super(source, null);
	}
	@MethodAnnotation
	protected void copyFields(final WorkflowBlockLastFullExecutionOutputMetaFragmentKey source) {
		super.copyFields(source);
	}
	@MethodAnnotation
	@Override
	public Bean copy() {
		return new WorkflowBlockLastFullExecutionOutputMetaFragmentKey(this, null);
	}
}
