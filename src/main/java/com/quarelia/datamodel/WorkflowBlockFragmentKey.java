package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

/**
 * The key of a block's own fragment of a workflow (the block of the key's name), beside its config, content and
 * output keys; the server's lookup (entity.OmniSessionProvider.isValid) leaves its changes out of the kept history.
 */
@TypeInfo(value="WorkflowBlockFragmentKey", group="DataManagerApi")
public class WorkflowBlockFragmentKey extends WorkflowBlockSpecificFragmentKey {
	public WorkflowBlockFragmentKey() {
	}
	public WorkflowBlockFragmentKey(String name) {
		super(name);
	}
	public WorkflowBlockFragmentKey(final WorkflowBlockFragmentKey source, final ArgumentHolder _holder) {
		super(source, null);
	}
	@MethodAnnotation
	@Override
	public Bean copy() {
		return new WorkflowBlockFragmentKey(this, null);
	}
}
