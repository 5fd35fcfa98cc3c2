/*
 * Dialog that shows whether a SocketServer is registered as a ServerExtension on the host's
 * project, and lets the user switch it with a check box. connect starts a server on port 4070
 * under a name obtained from promptKey, adds its handler to the project's change notifier and
 * registers the dialog with its session. It can also shut down an existing server and remove its
 * extension. refresh reads that same extension to fill the read-only fields, and a
 * ShowingAwareTimer drives a repaint task. Every change the code itself makes to the check box is
 * wrapped in removeCheckListener and addCheckListener, so the item listener never reacts to it.
 */
package com.quarelia;

import java.awt.Frame;
import java.awt.event.ItemListener;
import java.net.BindException;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.quarelia.bean.Bean;
import com.quarelia.pub.Closable;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

public class LicenseDialog extends BaseDialog implements Closable {
	private final WorkspacePanel host;
	private final JPanel contentPanel = new DialogPanel(this, new StringGridBagLayout());
	final JCheckBox enableBox;
	private final JTextField statusField;
	private final JTextField countField;
	private final JTextField keyField;
	private final JTextField detailField;
	private final UiTask updater;
	private final ItemListener checkListener;
	/**
	 * Filled once by the static initializer and indexed throughout for message keys, layout
	 * constraint strings and literal text.
	 */
	private static final String[] decodedStrings;

	// Decodes the encoded string table: two blocks of length-prefixed parts, each XOR-masked.
	static {
		String[] decoded = new String[30];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		int partLength = '\u001b';
		int index = -1;
		int key = 126;
		boolean lastBlock = false;
		if (dataLength > 0) while (true) {
			index++;
			char[] chars = data.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 67;
						break;
					case 1:
						mask = 9;
						break;
					case 2:
						mask = 46;
						break;
					case 3:
						mask = 72;
						break;
					case 4:
						mask = 84;
						break;
					case 5:
						mask = 89;
						break;
					default:
						mask = 41;
						break;
				}
				// Each character is XORed with the current block key combined with a mask that
				// cycles through seven values by position within the part.
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			// Past a part, the next character is the length of the following part; once a block is
			// used up, the loop switches once to the second block with its own key, then stops.
			index += partLength;
			if (index < dataLength) {
				partLength = data.charAt(index);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = ""
					.length();
			partLength = '\u0019';
			index = -1;
			key = 89;
			lastBlock = true;
		}
		decodedStrings = decoded;
	}

	@Override
	public void close() {
		dispose();
	}

	public LicenseDialog(final Frame frame, final WorkspacePanel host) {
		super(frame, Messages.get(LicenseDialog.decodedStrings[3]), false, false);
		this.enableBox = new ThemedCheckBox(Messages.get(LicenseDialog.decodedStrings[10]), false);
		this.statusField = new GuardedTextField();
		this.countField = new GuardedTextField();
		this.keyField = new GuardedTextField();
		this.detailField = new GuardedTextField();
		this.updater = new DialogRepaintTask(this);
		this.checkListener = new ItemStateRefresher(this);
		(this.host = host).addListener((Closable)this);
		this.buildLayout();
	}

	/** Shows the dialog beside the workspace that asked for it, its state read again. */
	public void attach(final WorkspacePanel workspace) {
		this.refresh();
		WindowPositioner.showNear(workspace, this);
	}

	protected void buildLayout() {
		// The base dialog setup runs before the body panel and the button listener are installed.
		super.init();
		this.contentPanel.setOpaque(false);
		this.enableBox.setOpaque(false);
		this.statusField.setEditable(false);
		this.keyField.setEditable(false);
		this.countField.setEditable(false);
		final Bean[] options = SocketServer.getDefaultOptions();
		this.detailField.setEditable(false);
		// Labels and their fields are added alternately, each with a constraint string from the
		// table that StringGridBagLayout interprets.
		this.contentPanel.add(new BaseLabel(Messages.get(LicenseDialog.decodedStrings[7]) + ""), LicenseDialog.decodedStrings[9]);
		this.contentPanel.add(this.statusField, LicenseDialog.decodedStrings[24]);
		this.contentPanel.add(new BaseLabel(Messages.get(LicenseDialog.decodedStrings[23]) + ""), LicenseDialog.decodedStrings[17]);
		this.contentPanel.add(this.keyField, LicenseDialog.decodedStrings[20]);
		this.contentPanel.add(new BaseLabel(Messages.get(LicenseDialog.decodedStrings[5]) + ""), LicenseDialog.decodedStrings[28]);
		this.contentPanel.add(this.detailField, LicenseDialog.decodedStrings[11]);
		this.contentPanel.add(new BaseLabel(Messages.get(LicenseDialog.decodedStrings[27]) + ""), LicenseDialog.decodedStrings[28]);
		this.contentPanel.add(this.countField, LicenseDialog.decodedStrings[11]);
		this.contentPanel.add(this.enableBox, LicenseDialog.decodedStrings[26]);
		this.setBody(this.contentPanel);
		this.getButtonBar().getButton(DialogConstants.CLOSE).addActionListener(new DialogCloseListener3(this));
		// refresh runs before pack, so the packed size takes account of the text it has just set.
		this.refresh();
		this.pack();
		this.addCheckListener();
		new ShowingAwareTimer(0.05f, 200, this.updater, this, false);
		if (options != null) {
			Bean.setOptions(new String[5]);
		}
	}

	/**
	 * Detaching before any programmatic setSelected keeps the listener from treating that change
	 * as a user action.
	 */
	private void removeCheckListener() {
		this.enableBox.removeItemListener(this.checkListener);
	}

	private void addCheckListener() {
		// Removing first means repeated calls never register the listener twice, since Swing keeps
		// duplicate item listeners.
		this.removeCheckListener();
		this.enableBox.addItemListener(this.checkListener);
	}

	/**
	 * When the box is ticked and no ServerExtension exists yet, asks for a name and opens a
	 * server. A cancelled prompt or a failed start unticks the box without firing the listener.
	 */
	protected void connect() {
		final Bean[] options = SocketServer.getDefaultOptions();
		final ChangeSet changeSet = this.host.getProject();
		SocketServer server = null;
		final ServerExtension extension = (ServerExtension)changeSet.changeNotifier.get(ServerExtension.class);
		if (this.enableBox.isSelected()) {
			if (extension != null) {
				// A server is already registered, so there is nothing to start.
				return;
			}
			final String promptKey = this.promptKey();
			if (promptKey == null) {
				this.removeCheckListener();
				this.enableBox.setSelected(false);
				this.addCheckListener();
				return;
			}
			try {
				server = new SocketServer(this.host, 4070, promptKey);
				changeSet.changeNotifier.add(server.handler);
				server.getSession().register(this);
			}
			catch (Exception ex) {
				this.removeCheckListener();
				this.enableBox.setSelected(false);
				this.addCheckListener();
				// A BindException whose message contains the table string gets a dedicated
				// message; any other failure is shown as a generic error with the exception.
				if (ex instanceof BindException && ex.getMessage() != null && ex.getMessage().indexOf(LicenseDialog.decodedStrings[4]) >= 0) {
					MessageDialogs.showMessage(this.host, Messages.get(LicenseDialog.decodedStrings[15]), Messages.get(LicenseDialog.decodedStrings[2]) + LicenseDialog.decodedStrings[13] + Messages.get(LicenseDialog.decodedStrings[12]));
					if (options != null) {
						MessageDialogs.showError(this.host, Messages.get(LicenseDialog.decodedStrings[19]), Messages.get(LicenseDialog.decodedStrings[16]), ex);
					}
				}
				else {
					MessageDialogs.showError(this.host, Messages.get(LicenseDialog.decodedStrings[19]), Messages.get(LicenseDialog.decodedStrings[16]), ex);
				}
			}
			if (options == null) {
				return;
			}
		}
		// Shuts down the registered server and removes its extension from the notifier, so that
		// refresh then reports it as stopped.
		if (extension != null) {
			extension.server.shutdown();
			changeSet.changeNotifier.remove(extension);
		}
	}

	/**
	 * Builds the default name from the per-document setting, then the key-value store, then
	 * ErrorReporter2's default. It re-asks while the trimmed answer is blank, prefixing a warning
	 * message to the prompt. It returns null if the user cancels, and otherwise saves the name to
	 * both stores before returning it.
	 */
	private String promptKey() {
		final DataTable2 project = this.host.getDocument();
		final DocumentKey key = DocumentKeys.forDocument(this.host.getDocument());
		String name = StartupHelper.defaultSettings.get(project, (Key2)key, (String)null);
		if (name == null) {
			name = KeyValueStore.getValue(LicenseDialog.decodedStrings[25], null);
		}
		if (name == null) {
			name = ErrorReporter2.getDefaultName();
		}
		String string = "";
		while (true) {
			name = MessageDialogs.askTextWithDefault(this.host, Messages.get(LicenseDialog.decodedStrings[14]), string + Messages.get(LicenseDialog.decodedStrings[8]) + LicenseDialog.decodedStrings[22], name);
			if (name == null) {
				return null;
			}
			// Only the trimmed form is checked and stored, so whitespace-only input counts as
			// blank.
			name = name.trim();
			if (name.length() > 0) {
				break;
			}
			final String message = Messages.get(LicenseDialog.decodedStrings[0]);
			string = LicenseDialog.decodedStrings[21] + message + LicenseDialog.decodedStrings[1];
		}
		StartupHelper.defaultSettings.put(project, key, name);
		KeyValueStore.putValue(LicenseDialog.decodedStrings[18], name);
		return name;
	}

	/**
	 * Treats the server as running only when an extension exists and its server reports open. In
	 * that case it fills in the status, server name, address and client count; otherwise it shows
	 * the stopped status and clears the other three fields.
	 */
	protected void refresh() {
		final Bean[] options = SocketServer.getDefaultOptions();
		final ChangeSet changeSet = this.host.getProject();
		SocketServer server = null;
		final ServerExtension extension = (ServerExtension)changeSet.changeNotifier.get(ServerExtension.class);
		if (extension != null) {
			server = extension.server;
		}
		final boolean selected = server != null && server.isOpen();
		if (!selected && server != null) {
			changeSet.changeNotifier.remove((ProjectExtension)null);
		}
		this.removeCheckListener();
		// The box mirrors the server's real state, with the listener detached so that syncing does
		// not start or stop anything.
		this.enableBox.setSelected(selected);
		this.addCheckListener();
		if (selected) {
			this.statusField.setText(Messages.get(LicenseDialog.decodedStrings[6]));
			this.keyField.setText(server.serverName);
			this.detailField.setText(server.getAddressText());
			this.countField.setText("" + server.getClients().size());
			if (options == null) {
				return;
			}
		}
		this.statusField.setText(Messages.get(LicenseDialog.decodedStrings[29]));
		this.keyField.setText("");
		this.detailField.setText("");
		this.countField.setText("");
	}

}
