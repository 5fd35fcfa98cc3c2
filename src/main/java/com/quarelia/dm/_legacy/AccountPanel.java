package com.quarelia.dm._legacy;

import com.quarelia.ConnectionStatusProvider;
import com.quarelia.DatedTitle;
import com.quarelia.FormPanel;
import com.quarelia.OAuthClientSettings;
import com.quarelia.ResponseHandler;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * The account row of a report source's settings: it shows the account (the connection details) that
 * the source signs in with and the state of that connection, and tells its {@link ResponseHandler}
 * the details and the server's answer each time they change. Signing in itself is a sign-in service
 * that is not rebuilt here: the panel holds the answer that the settings bring, and its button drops
 * it (signs out).
 */
@SuppressWarnings("serial")
public class AccountPanel<D extends ConnectionStatusProvider, R> extends FormPanel {

	/** Whether the account signs in through OAuth with {@link #scopes} (set into the details it shows). */
	private final boolean oauth;

	/** The OAuth scopes that the account asks for, or null. */
	private final String[] scopes;

	private final JLabel statusLabel = new JLabel();

	private final JButton signOutButton = new JButton("\u00d7");

	private ResponseHandler<D, R> responseHandler;

	private D connectionDetails;

	private R connectionResponse;

	public AccountPanel(Object owner) {
		this(owner, false, null);
	}

	public AccountPanel(Object owner, boolean oauth, String[] scopes) {
		super(owner);
		this.oauth = oauth;
		this.scopes = scopes;
		setOpaque(false);
		setLayout(new BorderLayout());
		add(statusLabel, BorderLayout.CENTER);
		add(signOutButton, BorderLayout.EAST);
		signOutButton.addActionListener(e -> setConnection(connectionDetails, null, true));
		showState();
	}

	/** The handler is told the details and the answer each time they change in the panel. */
	public void setResponseHandler(ResponseHandler<D, R> responseHandler) {
		this.responseHandler = responseHandler;
	}

	public void setConnectionDetails(D connectionDetails) {
		setConnection(connectionDetails, null);
	}

	public void setConnection(D connectionDetails, R connectionResponse) {
		setConnection(connectionDetails, connectionResponse, false);
	}

	private void setConnection(D details, R response, boolean notify) {
		if (details instanceof OAuthClientSettings && oauth && scopes != null) {
			((OAuthClientSettings<?, ?>) details).scope = scopes;
		}
		this.connectionDetails = details;
		this.connectionResponse = response;
		showState();
		if (notify) {
			if (responseHandler != null) {
				responseHandler.handle(details, response);
			}
			fireChanged();
		}
	}

	/** @return the account now shown, or null */
	public D getConnectionDetails() {
		return connectionDetails;
	}

	private void showState() {
		if (connectionDetails == null) {
			statusLabel.setText("");
		} else {
			final DatedTitle status = connectionDetails.getConnectionStatus();
			statusLabel.setText(status.formatTitle());
		}
		signOutButton.setEnabled(connectionResponse != null);
	}
}
