/*
 * Stops if the view no longer uses the captured settings. Otherwise it collapses the content
 * holder when forced, then queues a RefreshRunnable on the Swing event thread.
 */
package com.quarelia.standardviews.content;

import javax.swing.SwingUtilities;

// Update state and view.
class ViewRefreshTask implements Runnable {
	final ContentSettings content;
	final boolean forceRefresh;
	final ContentPanel view;
	
	ViewRefreshTask(ContentPanel v, ContentSettings c, boolean force) {
		view = v;
		content = c;
		forceRefresh = force;
	}
	
	@Override
	public void run() {
		if(content != view.state) return;

		if (forceRefresh) {
			view.contentHolder.collapse();
		}

		SwingUtilities.invokeLater(new RefreshRunnable(this));
	}
}
