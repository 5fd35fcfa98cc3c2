/*
 * On close, resets MergeTask's handles; holds no state of its own.
 */
package com.quarelia.dm._legacy;

import com.quarelia.pub.Closable;

class ViewCloseListener implements Closable {

	@Override
	public void close() {
		MergeTask.resetHandles();
	}

}
