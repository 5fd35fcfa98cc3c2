package com.quarelia.dm._legacy;

import com.quarelia.InputEditor;

import java.awt.BorderLayout;

/**
 * The account editor in the BigQuery table panel's toolbar (ProjectTableQueryPanel.createEditor): the account row
 * ({@link AccountPanel}) of the Google account that the panel reads the projects, tables and fields with; it hands
 * the account and the server's answer to the panel ({@link ProjectTableQueryPanel#handle}) each time they change. The
 * twin of {@link CubeQueryEditor}.
 */
@SuppressWarnings("serial")
class QueryEditor extends InputEditor {

	private final AccountPanel<ConnectionDetails2, PlainCopyable> accountPanel;

	QueryEditor(final ProjectTableQueryPanel owner, final boolean oauth, final String[] scopes) {
		super();
		accountPanel = new AccountPanel<ConnectionDetails2, PlainCopyable>(owner, oauth, scopes);
		accountPanel.setResponseHandler(owner);
		setOpaque(false);
		setLayout(new BorderLayout());
		add(accountPanel, BorderLayout.CENTER);
	}

	public void setConnectionDetails(final ConnectionDetails2 connectionDetails, final PlainCopyable connectionResponse) {
		accountPanel.setConnection(connectionDetails, connectionResponse);
	}

	/** @return the account now shown, or null */
	public ConnectionDetails2 getConnectionDetails() {
		return accountPanel.getConnectionDetails();
	}
}
