package com.quarelia;

import com.quarelia.pub.ActionContext;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.res.Resource;

/**
 * The console host of the core plug-in's background start ({@link BackgroundTask}): it joins the console
 * reporting node to the window that the plug-in was attached to, so that the console reports there, and
 * shows the errors of the script tasks ({@link WorkerTask}) that run for that window.
 */
class Host {

	final ConsoleReportingNode node;

	/** The window that the console reports to. */
	final ActionContext context;

	private boolean connected;

	Host(final ConsoleReportingNode node) {
		this.node = node;
		this.context = node.source;
	}

	/** Joins the console reporting node to its window. */
	void connect() {
		if (connected)
			return;
		context.addNode(node);
		connected = true;
	}

	/** Joins the console again, unless its window is no longer shown. */
	void fire() {
		if (!new ConnectionStep(node).execute())
			connect();
	}

	/** Parts the console from its window. */
	void performAction() {
		if (!connected)
			return;
		context.removeNode(node);
		connected = false;
	}

	/** Shows the error of a script task that ran on the given resource in the window. */
	void reportError(final Resource scriptContext, final ActionContext context, final Resource resource, final Exception x, final int line) {
		ErrorInfo.report(context, x);
	}

	/** A script task of this host has stopped: once the window is no longer shown, the console parts from it. */
	void taskStopped() {
		if (new ConnectionStep(node).execute())
			performAction();
	}
}
