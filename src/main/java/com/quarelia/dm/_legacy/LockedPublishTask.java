/*
 * Publishes a document in the background inside a message-dialog scope: the scope is pushed first,
 * the owner publishes with this task's status, and the finally block finishes the activity log
 * against the lock context even when publishing throws.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.BackgroundTask;
import com.quarelia.util.MessageDialogs;

class LockedPublishTask extends BackgroundTask {
	
	final DataTable2 document;
	final ActionContext lock;
	final PublishOwner owner;
	
	LockedPublishTask(PublishOwner owner,DataTable2 document,ActionContext lock) {
		super();
		this.owner=owner;
		this.document=document;
		this.lock=lock;
	}

	@Override
	public void run() throws Exception {
		ActivityLog activityLog=MessageDialogs.pushScope(); try {
			owner.publish(null,document,getStatus(),null,null);
		}
		finally { activityLog.finish(lock); }
	}

}
