/*
 * Background task that defers a delivery by name to its owning DiagnosticsTag: run passes the
 * captured source node, writer options, name, item list and index unchanged to owner.deliver.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.BackgroundTask;
import com.quarelia.util.TaskNode;

import java.util.List;

class BatchDeliveryTask extends BackgroundTask {
	final DiagnosticsTag owner;
	final TaskNode sourceFile; final WriterOptions folder; final String name;
	final List items; final int index;
	BatchDeliveryTask(DiagnosticsTag owner,TaskNode sourceFile,WriterOptions folder,String name,List items,int index) {
		super();
		this.owner=owner;
		this.sourceFile=sourceFile;
		this.folder=folder;
		this.name=name;
		this.items=items;
		this.index=index;
	}
	@Override
	public void run() throws Exception { owner.deliver(this.sourceFile,this.folder,this.name,this.items,this.index); }
}
