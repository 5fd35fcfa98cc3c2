/*
 * Task that loads the resource behind its handle. When the handle's source context is deferred and
 * the call runs on the event dispatch thread, loading goes through FileDialogs.open. That call
 * gets a localized message and a ResourceLoadTask built on this task. Otherwise
 * handle.loadWith(null) runs directly on the calling thread.
 */
package com.quarelia.pub;

import com.quarelia.WindowPositioner;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ResultTask;
import com.quarelia.util.res.Resource;

class ResourceFetchTask extends ResultTask<Resource> {
	
	final ResourceHandle handle;
	
	/**
	 * Key looked up through Messages.getMessage to give the dialog its text.
	 */
	private static final String messageKey;
	// Decode the XOR-masked message key.
	static {
		char[] cs = "".toCharArray();
		int i = 0;
		if (cs.length > 0) do {
			int mask;
			switch(i % 7) {
				case 0: mask = 32; break;
				case 1: mask = 108; break;
				case 2: mask = 61; break;
				case 3: mask = 3; break;
				case 4: mask = 67; break;
				case 5: mask = 112; break;
				default: mask = 87; break;
			}
			cs[i] = (char) (cs[i] ^ (92 ^ mask));
			i++;
		} while(i < cs.length);
		messageKey = new String(cs).intern();
	}
	
	ResourceFetchTask(ResourceHandle handle) {
		this.handle = handle;
	}
	
	@Override
	public Resource call() throws Exception {
		try {
			
			// If the source's context is deferred and this is the dispatch thread,
			// run the load through a dialog.
			if(handle.source.getContext().isDeferred() && EdtUtil.isDispatchThread()) {
				return FileDialogs.open(
					WindowPositioner.getActiveWindow(), 
					Messages.getMessage(messageKey),
					new ResourceLoadTask(this));
			}
			return handle.loadWith(null);
			
		} catch(Exception e) {
			throw unwrap(e);
		}
	}

	
	/** Returns the exception unchanged */
	private static Exception unwrap(Exception e)
	{
		return e;
	}

	
	
}
