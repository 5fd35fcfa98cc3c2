package com.quarelia.dm._legacy;

import javax.swing.JPanel;

/**
 * Base of the items that a remote request's descriptor offers ({@link NamedDescriptor#getItem}), typed with
 * the descriptor and the request they belong to: the view of one report in {@link StaticReportOptions}, that
 * edits the report's request and is enabled while the account is signed in.
 */
@SuppressWarnings("serial")
public abstract class AbstractItem<D extends NamedDescriptor<D, T, B>, T extends AbstractRemoteRequest<D, T, B>, B extends AbstractItem<D, T, B>> extends JPanel {

	/** Ties the view to the settings panel that shows it. */
	public abstract void attach(StaticReportOptions owner);

	/** Shows the request: the one stored in the settings, or the descriptor's default one. */
	public abstract void setRequest(T request);

	/** @return the request as the view's fields now make it, or null when it makes none */
	public abstract T getRequest();

	/** Tells the view of the server's sign-in answer, or null when the account is not signed in. */
	public abstract void setReport(Report report);

	/** Brings the view up to date after the answer or the settings changed. */
	public abstract void refresh();
}
