/*
 * Edits a SQL Server connection within the shared database settings form: a server-type selector,
 * an instance name typed into a drop-down, a separately selected instance-name parameter and, only
 * when FeatureFlags2.isAutoUpdate() holds at afterBuild, an authentication-mode selector. buildUi
 * adds the server row and then runs the superclass build. loadSettings and fillSettings move
 * values between these controls and a SqlServerConnection. updateVisibility shows the
 * authentication row for one server type and the instance note for the others. The option lists
 * and labels come from a string table decoded in the static initialiser.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.FeatureFlags2;
import com.quarelia.RememberingDropDown;
import com.quarelia.SelectableDropDown;
import com.quarelia.SelectorUtil;
import com.quarelia.Settings3;
import com.quarelia.StringGridBagLayout;
import com.quarelia.UiBuildException;
import com.quarelia.WrappedSelector;
import com.quarelia.bean.BeanSupport;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JPanel;

public class SqlServerPanel extends DatabaseSettingsPanel<ReportsView, SqlServerConnection, SqlServerPanel> {
	private static final String[] authTypes;
	private static final String windowsAuthLabel;
	private static final String sqlAuthLabel;

	private static final String[] authLabels;

	/**
	 * Row holding the authentication selector; it stays null unless afterBuild creates it, so
	 * updateVisibility checks it before use.
	 */
	private JPanel sqlAuthPanel = null;

	private BaseSelector serverCombo;

	/**
	 * Authentication mode selector; stays null unless created in afterBuild().
	 */
	private BaseSelector authCombo = null;

	public SqlServerPanel(ParentContext parentContext) {
		super(parentContext);
	}

	@Override
	public ReportsView getDefinition() {
		return ReportsView.SQL_SERVER;
	}

	@Override
	public void buildUi() throws UiBuildException {
		serverCombo = new ServerSelector(this);
		// Reserved server types are offered only when Settings3.showInternal is on; loadSettings
		// widens the list if a stored connection already uses one.
		serverCombo.setValues(getAuthTypes(Settings3.showInternal.isOn()));
		serverCombo.setSelectedValue((Object) labels[4]);
		WrappedSelector q = SelectorUtil.wrap(serverCombo);

		addRow(Messages.get(labels[7]) + "", q);

		// The server row is added before the superclass build runs, so it comes ahead of that
		// build's rows.
		super.buildUi();
	}

	private RememberingDropDown instanceDropDown;
	private SelectableDropDown instanceNameEditor;
	private JPanel instancePanel;

	@Override
	protected void initComponents() {

		instanceDropDown = createDropDown(labels[10]);
		instanceDropDown.setEditorColumns(20);

		instanceNameEditor = new SelectableDropDown(layoutSettings, this); 
		instanceNameEditor.comboBox.setFontSize(textSize);

		JPanel p = new JPanel(new StringGridBagLayout());
		String flag = LegacyFlags.value();
		p.setOpaque(false);
		p.add(instanceNameEditor.comboBox, labels[6]);
		p.add(instanceDropDown, labels[3]);
		p.add(Box.createGlue(), labels[1]);

		instanceNameEditor.addHiddenComponents(instanceDropDown);

		addRow(Messages.get(labels[0]) + "", p).add(createLabel("" + Messages.get(labels[5]) + ""));

		// The note is kept so that updateVisibility can hide it when the selected server type is
		// labels[4].
		instancePanel = addNote(Messages.get(labels[2]));

		if (flag != null) {
			BeanSupport.process(new String[5]);
		}
	}

	@Override
	protected void afterBuild() {
		// The authentication row exists only when this flag holds at build time; every later use
		// of authCombo or sqlAuthPanel checks for null.
		if (FeatureFlags2.isAutoUpdate()) {
			authCombo = new ServerSelector(this);
			authCombo.setOptions(authLabels);
			// Starts on the SQL authentication label until loadSettings sets the stored mode.
			authCombo.setSelectedValue((Object) sqlAuthLabel);

			WrappedSelector p = SelectorUtil.wrap(authCombo);
			sqlAuthPanel = addRow(Messages.get(labels[9]), p);
		}
	}

	@Override
	public void loadSettings(SqlServerConnection connection) {

		String flag = LegacyFlags.value();
		super.loadSettings(connection);

		// With internal types hidden, a stored reserved server name would be missing from the
		// values, so the full list is loaded to let it be selected.
		if (!Settings3.showInternal.isOn() && isReservedName(connection.sqlName)) {
			serverCombo.setValues(getAuthTypes(true));
		}

		serverCombo.setSelectedValue((Object) connection.sqlName);
		// A null instance name leaves the editor text as it was.
		if (connection.instanceName != null) {
			instanceDropDown.setEditorText(connection.instanceName);
		}
		instanceNameEditor.setSelectedValue(connection.instanceName_parameterName);

		if (!(authCombo == null)) {
			if (connection.windowsAuthenticationMode) {

				authCombo.setSelectedValue((Object) windowsAuthLabel);
				if (flag != null) {
					authCombo.setSelectedValue((Object) sqlAuthLabel);
				}
			}

			else {
				authCombo.setSelectedValue((Object) sqlAuthLabel);
			}
			// Visibility is recomputed after the authentication choice is set, so the login panel
			// matches it.
			updateVisibility();
		}
	}

	protected final void updateVisibility() {
		if (sqlAuthPanel != null && authCombo != null) {

			String selectedServerType = (String) serverCombo.getSelectedValue();
			sqlAuthPanel.setVisible(labels[4].equals(selectedServerType));

			String selectedAuthLabel = (String) authCombo.getSelectedValue();
			// Login fields stay active unless the auth row is shown and Windows authentication is
			// chosen; for example, server type labels[4] with the Windows label selected makes
			// them inactive.
			loginPanel.setActive(!sqlAuthPanel.isVisible() || !windowsAuthLabel.equals(selectedAuthLabel));
		}

		if (instancePanel != null) {
			String selectedServerType = (String) serverCombo.getSelectedValue();
			// The instance note is the reverse of the auth row: visible for every server type
			// except labels[4].
			instancePanel.setVisible(!labels[4].equals(selectedServerType));
		}
	}

	@Override
	protected void reset() {
		super.reset();
		instanceDropDown.rememberCurrent();
	}

	@Override
	public void onRename(String oldName, String newName) {
		super.onRename(oldName, newName);
		// The rename is also passed to the instance-name parameter editor.
		instanceNameEditor.onRename(oldName, newName);
	}

	@Override
	protected void fillSettings(SqlServerConnection connection) throws ValidationException {
		super.fillSettings(connection);

		connection.sqlName = (String) serverCombo.getSelectedValue();

		// Whitespace is trimmed; an empty result leaves connection.instanceName unchanged, so
		// blank input never overwrites an existing value.
		String instance = instanceDropDown.getEditorText().trim();

		if (instance.length() > 0) {
			connection.instanceName = instance;
		}

		connection.instanceName_parameterName = instanceNameEditor.getSelectedValue();
		// Without the auth selector, windowsAuthenticationMode keeps whatever the connection
		// already had.
		if (!(authCombo == null)) {

			String selectedAuthLabel = (String) authCombo.getSelectedValue();
			connection.windowsAuthenticationMode = windowsAuthLabel.equals(selectedAuthLabel);
		}
	}

	/**
	 * Keeps authTypes in their order, dropping the names isReservedName matches unless
	 * includeInternal is true.
	 */
	static List<String> getAuthTypes(boolean includeInternal) {
		String flag = LegacyFlags.value();
		List<String> results = new ArrayList<String>();

		for (String type : authTypes) {
			if (includeInternal || !isReservedName(type)) {
				results.add(type);
			}
			if (flag != null) {
				break;
			}
		}

		return results;
	}

	/**
	 * Matches a name against the two reserved server types; used both to filter the selector list
	 * and to widen it on load.
	 */
	protected static boolean isReservedName(String authType) {
		return ValueUtils.equalObjects(authType, labels[8]) || ValueUtils.equalObjects(authType, labels[12]);
	}

	private static final String[] labels;

	// Decodes the string table, then the option lists built from it
	static {
		// Each entry is read from a chunk of the data string whose length comes from the character
		// before it, and each character is XORed with the key combined with one of seven masks
		// cycling by position.
		String[] decoded = new String[18];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\r';
		int position = -1;
		int key = 49;
		boolean lastPart = false;
		if (data.length() > 0) while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 94;
						break;
					case 1:
						mask = 63;
						break;
					case 2:
						mask = 123;
						break;
					case 3:
						mask = 124;
						break;
					case 4:
						mask = 11;
						break;
					case 5:
						mask = 33;
						break;
					default:
						mask = 82;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// A second segment, with its own key and first chunk length, is processed once before
			// the loop ends.
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0016';
			position = -1;
			key = 59;
			lastPart = true;
		}
		labels = decoded;
		// These lists are built only after labels is assigned, since they index into it;
		// windowsAuthLabel and sqlAuthLabel are the localized strings that authCombo's selection
		// is compared against.
		authTypes = new String[] { labels[17], labels[11], labels[14], labels[13] };
		windowsAuthLabel = Messages.get(labels[16]);
		sqlAuthLabel = Messages.get(labels[15]);
		authLabels = new String[] { windowsAuthLabel, sqlAuthLabel };
	}
}
