/*
 * Background task that defers one delivery to its owning DiagnosticsTag: the constructor captures
 * the source node, writer options, resource, item list and index, and run passes them unchanged to
 * owner.deliver, letting its exceptions propagate.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.BackgroundTask;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.util.List;

class AttachmentDeliveryTask extends BackgroundTask {
	final DiagnosticsTag owner;
	final TaskNode sourceFile; final WriterOptions folder; final Resource resource;
	final List items; final int index;
	AttachmentDeliveryTask(DiagnosticsTag panel,TaskNode sourceFile,WriterOptions folder,Resource resource,List items,int index) {
		super();
		this.owner=panel;
		this.sourceFile=sourceFile;
		this.folder=folder;
		this.resource=resource;
		this.items=items;
		this.index=index;
	}
	@Override
	public void run() throws Exception { owner.deliver(this.sourceFile,this.folder,this.resource,this.items,this.index); }
}
