/*
 * Mail server settings form with a preset selector, host, port, SSL and TLS boxes, username and
 * password. setSettings loads a MailServerSettings, selects the preset whose host and port match
 * or else CUSTOM, and then refreshes the field states. updateFieldStates lets the user edit host,
 * port and security only under CUSTOM. For any other preset it fills those fields from the preset
 * and disables them. getSettings builds a new MailServerSettings from the current field text and
 * rejects a port that is not a number.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.DelayedUpdatePasswordField;
import com.quarelia.FormException;
import com.quarelia.FormPanel;
import com.quarelia.RememberingDropDown;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ThemedCheckBox;
import com.quarelia.util.CodedException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

public class MailServerSettingsPanel extends FormPanel {

	public MailServerSettingsPanel(FormPanel parent) {
		super(parent);
	}

	private BaseSelector presetSelector;
	private TextLabelDisplay presetRow;
	private RememberingDropDown hostField;
	private RememberingDropDown portField;
	private ThemedCheckBox useSslBox;
	private ThemedCheckBox useTlsBox;
	private RememberingDropDown usernameField;
	private DelayedUpdatePasswordField passwordField;

	@Override
	public void initComponents() throws FormException {
		// Email server preset
		presetSelector = new PresetSelector(this);
		// The selector lists every ServerPreset constant, CUSTOM included.
		presetSelector.setItems(ServerPreset.values());
		presetRow = wrapSelector(presetSelector);
		addRow(Messages.get(S[10]) + "", presetRow);

		// Target server address
		hostField = createRememberingDropDown(S[1]);
		hostField.setColumnCount(25);
		addRow(Messages.get(S[2]) + "", hostField);

		// Target server port
		portField = createRememberingDropDown(S[8]);
		addRow(Messages.get(S[4]) + "", portField);

		// SMTP settings
		useSslBox = createCheckBox();
		addRow(Messages.get(S[6]) + "", useSslBox);

		useTlsBox = createCheckBox();
		addRow(Messages.get(S[0]) + "", useTlsBox);

		// Login details
		usernameField = createRememberingDropDown(S[3]);
		addRow(Messages.get(S[7]) + "", usernameField);

		passwordField = new DelayedUpdatePasswordField(this);
		passwordField.setColumns(0);
		// Unlike the drop-downs, the password field is hooked to updateListener directly.
		passwordField.addUpdateListener(updateListener);
		addRow(Messages.get(S[9]) + "", passwordField);

	}

	/**
	 * A null argument is treated as a default MailServerSettings. Presets are checked in
	 * declaration order, and the first whose host and port both match is selected. For example, a
	 * matching host with a different port falls through to CUSTOM.
	 */
	public void setSettings(MailServerSettings settings) {

		if (settings == null) {
			settings = new MailServerSettings();
		}

		// Is this a custom server (rather than one predefined in list)?
		boolean custom = true;
		for (ServerPreset preset : ServerPreset.values()) {
			if (ValueUtils.equalObjects(preset.serverName, settings.mailServerHost) && (preset.port == settings.mailServerPort)) {
				presetSelector.select(preset);
				custom = false;
				break;
			}
		}
		if (custom) {
			presetSelector.select(ServerPreset.CUSTOM);
		}

		// Now set other fields
		if (settings.mailServerHost != null) {
			hostField.setValue(settings.mailServerHost);
		}
		// A negative port counts as unset and leaves the port field's previous text.
		if (settings.mailServerPort >= 0) {
			portField.setValue(String.valueOf(settings.mailServerPort));
		}
		// Both security flags are always applied, unlike the nullable text values.
		useSslBox.setSelected(settings.useSSL);
		useTlsBox.setSelected(settings.useTLS);
		if (settings.username != null) {
			usernameField.setValue(settings.username);
		}
		if (settings.password != null) {
			passwordField.setText(settings.password);
		}

		// Runs after every field is set, so the field states reflect the preset just selected.
		refreshFieldStates();
	}

	@Override
	protected void updateFieldStates() {
		super.updateFieldStates();
		ServerPreset preset = (ServerPreset) presetSelector.getSelection();
		// A null selection skips the value copy but still disables the fields.
		if (preset == ServerPreset.CUSTOM) {
			// Custom values allowed
			hostField.setEnabled(true);
			portField.setEnabled(true);
			useSslBox.setEnabled(true);
			useTlsBox.setEnabled(true);

		} else {
			// Defined preset - display values and prevent changes
			if (preset != null) {
				hostField.setValue(preset.serverName);
				portField.setValue(String.valueOf(preset.port));
				useSslBox.setSelected(preset.useSSL);
				// TLS is always cleared for a preset, whatever the loaded settings held.
				useTlsBox.setSelected(false);
			}
			hostField.setEnabled(false);
			portField.setEnabled(false);
			useSslBox.setEnabled(false);
			useTlsBox.setEnabled(false);
		}
	}

	/**
	 * The host is always stored, even when it is empty. The port is parsed without trimming, so
	 * text such as " 25" fails with the coded error rather than parsing.
	 */
	public MailServerSettings getSettings() throws ValidationException {
		MailServerSettings settings = new MailServerSettings();

		// Target server address
		settings.mailServerHost = hostField.getEditorText().trim();

		// Target server port
		try {
			settings.mailServerPort = Integer.parseInt(portField.getEditorText());
		} catch (NumberFormatException e) {
			throw new CodedException(S[5]);

		}

		// Login details
		String username = usernameField.getEditorText().trim();
		if (username.length() > 0) {
			settings.username = username;
		}
		// don't trim password
		String password = new String(passwordField.getPassword());
		if (password.length() > 0) {
			settings.password = password;
		}

		// SMTP settings
		settings.useSSL = useSslBox.isSelected();
		settings.useTLS = useTlsBox.isSelected();

		return settings;
	}

	/**
	 * Message keys, drop-down history names and an error code used by this panel, filled once by
	 * the static initializer below.
	 */
	private static final String[] S;

	static {
		// Same chunk-walking scheme as in EmailComposePanel, with this class's own starting
		// lengths and keys.
		String[] strings = new String[11];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 7;
		int key = 93;
		boolean lastPart = false;
		int index = -1;
		if (encoded.length() > 0) while (true) {
			index++;
			strings[count++] = decode(encoded.substring(index, index + chunkLength), key);
			index += chunkLength;
			if (index < length) {
				chunkLength = encoded.charAt(index);
			} else if (!lastPart) {
				encoded = "";
				length = encoded.length();
				chunkLength = 8;
				key = 34;
				lastPart = true;
				index = -1;
			} else {
				break;
			}
		}
		S = strings;
	}

	/**
	 * XORs each character with the key combined with a position mask (position modulo 7). For
	 * example, with key 93 the mask at position 0 is also 93, so 93 ^ 93 = 0 and those characters
	 * are left unchanged, while position 1 gives 65 ^ 93 = 28.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 93;
				break;
			case 1:
				mask = 65;
				break;
			case 2:
				mask = 6;
				break;
			case 3:
				mask = 42;
				break;
			case 4:
				mask = 100;
				break;
			case 5:
				mask = 73;
				break;
			default:
				mask = 88;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
