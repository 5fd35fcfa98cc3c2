/*
 * Background task that copies one page: run hands the stored source resource and index, target
 * resource, name, target index and flags unchanged to PageUtils.replacePage. Any exception it
 * throws propagates out of run.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.BackgroundTask;
import com.quarelia.util.res.Resource;

class AttachmentCopyTask extends BackgroundTask {

	final Resource source; final int sourceIndex;
	final Resource target; final String name; final int targetIndex; final int flags;
	
	AttachmentCopyTask(Resource source,int sourceIndex,Resource target,String name,int targetIndex,int flags) {
		this.source=source; this.sourceIndex=sourceIndex;
		this.target=target; this.name=name; this.targetIndex=targetIndex; this.flags=flags;
	}
	
	@Override
	public void run() throws Exception {
		PageUtils.replacePage(this.source,this.sourceIndex,this.target,this.name,this.targetIndex,this.flags);
	}

}
