/*
 * Stream session that keeps its read, write and append modes along with a handler's arguments from
 * construction. When opened, it passes those arguments to the parent handler's handleCommand, with
 * the session itself as one argument.
 */
package com.quarelia;

import com.quarelia.util.TaskNode;
import com.quarelia.pub.ResourceHandle;

class ResourceOpenSession extends StreamSession {

	ResourceOpenSession(AbstractResourceHandler parent, boolean read, boolean write, boolean append, ParseOptions context, DataTable2 ctx, TaskNode node, ResourceHandle outputModel) {
		super(read, write, append);

		this.parent = parent;
		this.context = context;
		this.state = ctx;
		this.resources = node;
		this.options = outputModel;
	}

	final AbstractResourceHandler parent;
	final ParseOptions context;
	final DataTable2 state;
	final TaskNode resources;
	final ResourceHandle options;

	@Override
	protected void open() throws Exception {
		this.parent.handleCommand(this.context, this.state, this.resources, this, this.options);
	}

}
