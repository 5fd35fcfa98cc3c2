/*
 * Result task that fetches the panel's target resource, passing a null task node.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ResultTask2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.IOException;

class AttachmentLoadTask extends ResultTask2<Resource> {
	final ItemPickerPanel panel;
	AttachmentLoadTask(ItemPickerPanel panel) { this.panel=panel; }
	@Override
	public Resource call() {
		// An IOException is reported against the panel's context and the result is null, so
		// callers must expect null on failure.
		try { return this.panel.target.fetch((TaskNode)null); }
		catch (IOException e) { ErrorInfo.report(this.panel.context,e); return null; }
	}
}
