package com.quarelia;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

import com.quarelia.pub.EditorFactory;

/**
 * The part of a publish target's options that says where it uploads to (a {@link ServerCredentials}): the name on the
 * server, the password and whether an upload may replace what is there. It is a form of its own whose changes reach
 * the form it is bound to (PublishOptionsPanel).
 */
public class UploadOptionsPanel extends BasePanel {

	private static final long serialVersionUID = 1L;

	/** The editor whose document is published. */
	private final EditorFactory context;

	/** The types of file that the target may publish to. */
	private final NameFilter3[] catalog;

	private final JTextField nameField = new JTextField();

	private final DFPasswordField passwordField = new DFPasswordField();

	private final ThemedCheckBox replaceCheckBox;

	/** {@code indent}: the space left of the panel's rows (0: none). */
	public UploadOptionsPanel(Owner2 owner, EditorFactory context, NameFilter3[] catalog, int indent) {
		super(owner);
		this.context = context;
		this.catalog = catalog;
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, indent, 0, 0));
		replaceCheckBox = createCheckBox();
		addRow((Object) null, nameField);
		addRow((Object) null, passwordField);
		addRow((Object) null, replaceCheckBox);
		nameField.getDocument().addDocumentListener(this);
		passwordField.getDocument().addDocumentListener(this);
	}

	/** Shows the credentials in the panel's fields. */
	public void setValue(ServerCredentials credentials) {
		nameField.setText(credentials == null ? "" : credentials.name);
		passwordField.setText(credentials == null ? "" : credentials.password);
		replaceCheckBox.setSelected(credentials == null || credentials.allowReplace);
	}

	/** The credentials that the panel's fields show: a blank name or password is none. */
	public ServerCredentials getValue() {
		final ServerCredentials credentials = new ServerCredentials();
		final String name = nameField.getText().trim();
		final String password = new String(passwordField.getPassword());
		credentials.name = name.isEmpty() ? null : name;
		credentials.password = password.isEmpty() ? null : password;
		credentials.allowReplace = replaceCheckBox.isSelected();
		return credentials;
	}

	/** Empties the fields (a target that names no server yet). */
	public void clear() {
		nameField.setText("");
		passwordField.setText("");
		replaceCheckBox.setSelected(true);
	}

	public EditorFactory getContext() {
		return context;
	}

	public NameFilter3[] getCatalog() {
		return catalog;
	}
}
