package com.quarelia.dm._legacy;

import com.quarelia.BasePanel;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The login part of the MongoDB source panel: the anonymous-login toggle and the user name and password it enables,
 * written into the connection the panel edits.
 */
@SuppressWarnings("serial")
class DrawState extends BasePanel {

	/** The source panel this editor belongs to. */
	final MongoDbSourcePanel holder;

	/** Selected for an anonymous login. */
	final JCheckBox toggleBox = new JCheckBox();

	private final JTextField userField = new JTextField(20);
	private final JPasswordField passwordField = new JPasswordField(20);

	private MongoConnectionDetails connection;
	private boolean active;

	DrawState(MongoDbSourcePanel holder) {
		super(holder);
		this.holder = holder;
	}

	@Override
	protected void buildUi() throws Exception {
		toggleBox.setOpaque(false);
		toggleBox.addActionListener(new ToggleAction(this));
		addRow(toggleBox);
		addRow(userField);
		addRow(passwordField);
		reset();
	}

	/** Whether there is a connection to edit. */
	static boolean hasSelection(DrawState owner) {
		return owner.connection != null;
	}

	public void setConnection(MongoConnectionDetails c) {
		this.connection = c;
		reset();
	}

	/** The edited connection with the login as entered, or null if there is none. */
	public MongoConnectionDetails getConnection() {
		if (connection != null) {
			connection.anonymousUser = isAnonymous();
			connection.username = userField.getText().trim();
			connection.password = new String(passwordField.getPassword());
		}
		return connection;
	}

	/** Put the fields back to the connection's login. */
	public void reset() {
		if (connection != null) {
			toggleBox.setSelected(connection.anonymousUser);
			userField.setText(connection.username);
			passwordField.setText(connection.password);
		}
		setActive(!toggleBox.isSelected());
	}

	public boolean isAnonymous() {
		return toggleBox.isSelected();
	}

	/** Enable the user name and password (not for an anonymous login). */
	public void setActive(boolean active) {
		this.active = active;
		userField.setEnabled(active);
		passwordField.setEnabled(active);
	}

	public boolean isActive() {
		return active;
	}

	public String getSubtitle() {
		return null;
	}

	/** Take the given connection as the one edited, with the login as entered. */
	public void refresh(MongoConnectionDetails c, ItemList2 collections) {
		if (c != null) {
			this.connection = c;
			getConnection();
		}
	}

	/** The host or database changed: take the panel's current connection. */
	public void updateConnection(MongoConnectionDetails c, ItemList2 collections) {
		refresh(c, collections);
	}
}
