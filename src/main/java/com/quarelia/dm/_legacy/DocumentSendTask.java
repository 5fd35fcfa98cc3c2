/*
 * Opens a resource through an editor factory in the background: run wraps the resource in a
 * ConfigFileReader and passes it with a null second argument and this task's status.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ConfigFileReader;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.BackgroundTask;
import com.quarelia.util.res.Resource;

class DocumentSendTask extends BackgroundTask {
	final EditorFactory factory; final Resource resource;
	DocumentSendTask(EditorFactory factory,Resource resource) { super(); this.factory=factory; this.resource=resource; }
	@Override
	public void run() throws Exception {
		this.factory.open(new ConfigFileReader(this.resource),null,getStatus());
	}
}
