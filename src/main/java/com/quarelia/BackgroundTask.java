/*
 * Runs a connection step for the view and connects a host only when that step returns false.
 */
package com.quarelia;

import com.quarelia.pub.ActionContext;
import com.quarelia.util.ErrorInfo;

class BackgroundTask implements Runnable {
	final Plugin owner;
	final ActionContext view;
	BackgroundTask(Plugin owner,ActionContext view) {
		this.owner = owner;
		this.view = view;
	}
	@Override public void run() {
		try {
			final ConsoleReportingNode reportingNode = new ConsoleReportingNode(view);
			if(new ConnectionStep(reportingNode).execute())
				return;
			new Host(reportingNode).connect();
		} catch(final Throwable e) {
			ErrorInfo.report(view,e);
			if(!UiEventHelper.hasFeature())
				view.setVisible(false);
		}
	}
}
