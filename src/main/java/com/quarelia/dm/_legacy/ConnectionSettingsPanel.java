/*
 * Edits a connection step through a username field, a password field and an embedded SDK report
 * sub-panel. initSubclassComponents builds the three components and adds them, setValue copies an
 * existing step's connection details and report into them, and createEmptyAction reads them back
 * into a new ConnectionPasswordStep. The component fields are assigned only in
 * initSubclassComponents, so setValue and createEmptyAction depend on it having run first.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractMappingPanel;
import com.quarelia.BorderedPanel3;
import com.quarelia.Callback4;
import com.quarelia.CodedException;
import com.quarelia.SetupException;
import com.quarelia.DelayedUpdatePasswordField;
import com.quarelia.LoadableSpec;
import com.quarelia.SortedValueSource;
import com.quarelia.bean.BeanRegistry;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;
import com.quarelia.util.UserException;

import java.util.List;

public class ConnectionSettingsPanel extends AbstractMappingPanel<ConnectionType,ConnectionPasswordStep,ConnectionSettingsPanel,ReportDataSource> {
	
	private BorderedPanel3 usernameField;
	private DelayedUpdatePasswordField passwordField;
	private SdkReportPanel sdkReportPanel;
	/**
	 * Filled once by the static initializer below and then read by index as message keys and a
	 * layout constraint.
	 */
	private static final String[] STRINGS;

	// Decodes the encoded string table
	static {
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 11;
		int pos = -1;
		int key = 115;
		// Each chunk is XORed character by character with key ^ mask, where mask cycles through
		// seven values by position modulo 7. The character just after a chunk gives the next
		// chunk's length, and the loop ends once the position reaches the data length.
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 97;
					break;
				case 1:
					mask = 14;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 33;
					break;
				case 4:
					mask = 81;
					break;
				case 5:
					mask = 119;
					break;
				default:
					mask = 79;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			break;
		}
		STRINGS = decoded;
	}
	
	public ConnectionSettingsPanel(Callback4 callback, EditorFactory editorFactory, List<LoadableSpec> currentSpecs, SortedValueSource values, boolean editable) {
		super(callback, editorFactory, currentSpecs, values, editable);
	}

	@Override
	public ConnectionType getDefinition() {
		return ConnectionType.CONNECTION;
	}

	@Override
	protected void initSubclassComponents() throws SetupException, CodedException {
		// The registry is read before any component is built, and its null check at the end
		// decides whether BeanRegistry.init runs.
		BeanRegistry[] entries = ConnectionType.getRegistry();
		usernameField = new BorderedPanel3(this);
		addRow(Messages.getMessage(STRINGS[2])+"", usernameField);
		
		passwordField = new DelayedUpdatePasswordField(this);
		passwordField.setColumns(0);
		addRow(Messages.getMessage(STRINGS[1])+"", passwordField);
		
		sdkReportPanel = new SdkReportPanel(this);
		// The sub-panel is linked to this panel through both attachTo and setParent before it is
		// added under its constraint key.
		sdkReportPanel.attachTo(this);
		sdkReportPanel.setParent(this);
		add(sdkReportPanel, STRINGS[0]);
		if (entries!=null) BeanRegistry.init(new String[1]);
	}
	
	@Override
	protected void setValue(ConnectionPasswordStep action) {
		super.setValue(action);
		// A null connectionDetails or sdkReport leaves the matching widgets as they were, so
		// earlier text is not cleared.
		if (action.action.connectionDetails!=null) {
			usernameField.setText(action.action.connectionDetails.username);
			passwordField.setText(action.action.connectionDetails.password);
		}
		if (action.action.sdkReport!=null) {
			sdkReportPanel.setValue(action.action.sdkReport);
		}
	}

	
	@Override
	protected ConnectionPasswordStep createEmptyAction() throws UserException {
		BeanRegistry[] entries = ConnectionType.getRegistry();
		ConnectionPasswordStep action = new ConnectionPasswordStep();
		// A fresh LegacyConfig is always built from the current widget text, even when both fields
		// are empty.
		LegacyConfig details = new LegacyConfig();
		details.username = usernameField.getText();
		details.password = new String(passwordField.getPassword());
		action.action.connectionDetails = details;
		action.action.sdkReport = sdkReportPanel.getValue();
		// A one-element registry array is installed only when BeanRegistry.current() returns null.
		if (BeanRegistry.current()==null) ConnectionType.setRegistry(new BeanRegistry[1]);
		return action;
	}
	

}
