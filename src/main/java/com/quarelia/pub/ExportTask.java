/*
 * Stream session whose open step hands itself, with the entry, task node and module config fixed
 * at construction, to the action context's execute method, which does the actual work.
 */
package com.quarelia.pub;

import com.quarelia.Entry;
import com.quarelia.StreamSession;
import com.quarelia.bean.ModuleConfig;
import com.quarelia.util.TaskNode;

import java.io.IOException;

/** Session that hands an entry to its context */
class ExportTask extends StreamSession {
	final Entry entry;
	final TaskNode node;
	final ModuleConfig config;
	final ActionContext context;
	
	/**
	 * The three flags go straight to the session; the remaining values are only stored for open.
	 */
	ExportTask(ActionContext context, boolean autoClose, boolean writeInput, boolean writeOutput, Entry entry, TaskNode node, ModuleConfig config) {
		super(autoClose, writeInput, writeOutput);
		this.context=context;
		this.entry=entry;
		this.node=node;
		this.config=config;
	}
	
	@Override
	protected void open() throws IOException {
		context.execute(this, entry, node, config);
	}
}
