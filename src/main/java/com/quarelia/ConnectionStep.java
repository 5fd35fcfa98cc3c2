package com.quarelia;

/**
 * The first step of a plug-in's start-up work, run in the background: when the view that the reporting node
 * reports to is no longer shown, the work is done and no host is connected for it.
 */
class ConnectionStep {
	final ConsoleReportingNode node;
	ConnectionStep(ConsoleReportingNode node) {
		this.node = node;
	}
	/** @return true when nothing is left to connect */
	boolean execute() {
		return !node.isValid();
	}
}
