package com.quarelia.dm._legacy;

import com.quarelia.datamodel.ConnectionDetails;
import com.quarelia.util.Messages;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The user name and password of a database connection in its settings panel
 * ({@link DatabaseSettingsPanel}). While it is not active (a server that signs
 * the user in by other means), its fields are disabled and the connection keeps
 * no user name or password.
 */
@SuppressWarnings("serial")
public class LoginPanel extends JPanel {

	private final JTextField userField = new JTextField(12);

	private final JPasswordField passwordField = new JPasswordField(12);

	private boolean active = true;

	public LoginPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		setOpaque(false);
		add(new JLabel(Messages.get("login.username")));
		add(userField);
		add(new JLabel(Messages.get("login.password")));
		add(passwordField);
	}

	public boolean isActive() {
		return active;
	}

	/** Enables or disables the fields. */
	public void setActive(boolean active) {
		this.active = active;
		userField.setEnabled(active);
		passwordField.setEnabled(active);
	}

	/** Shows the user name and password of the connection. */
	public void load(ConnectionDetails conn) {
		userField.setText(conn.username == null ? "" : conn.username);
		passwordField.setText(conn.password == null ? "" : conn.password);
	}

	/** Gives the connection the user name and password shown, or none while the panel is not active. */
	public void fill(ConnectionDetails conn) {
		if (!active) {
			conn.username = null;
			conn.password = null;
			return;
		}
		final String user = userField.getText().trim();
		conn.username = user.length() > 0 ? user : null;
		final String password = new String(passwordField.getPassword());
		conn.password = password.length() > 0 ? password : null;
	}
}
