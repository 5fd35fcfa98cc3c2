package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.BaseComponent;
import com.quarelia.BaseTask2;
import com.quarelia.Dialogs;
import com.quarelia.EmptySortedValueSource;
import com.quarelia.PreferenceDimensionStore;
import com.quarelia.StatusTracker;
import com.quarelia.UiBuildException;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.bean.Bean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;

class ConnectionFilterDialog extends BaseComponent {
	
	private final FormatSettings formatSettings;
	private ParentContext connectionPanel;
	private FilterPanel filterPanel;

	static boolean showDialog(Component parent, FilterSettingsHolder filterSettings, FormatSettings formatSettings) {
		ConnectionFilterDialog d = new ConnectionFilterDialog(formatSettings);
		d.setOwnerComponent(parent);
		d.loadSettings(filterSettings);
		int initialCtr = StatusTracker.getStatusCode();
		HandlerAction okAction = new HandlerAction(Dialogs.OK_ACTION, d);
		BaseAction2 action = Dialogs.showActionDialog(parent, Messages.translate(strings[4]), d, new BaseAction2[] {
				okAction,
				Dialogs.CANCEL_ACTION,
		}, false, new PreferenceDimensionStore(strings[0]));
		if (action != okAction) return false;
		d.storeSettings(filterSettings);
		if( Bean.getRegistryInstance()==null ) StatusTracker.setState(initialCtr+1);
		return true;
	}

	private ConnectionFilterDialog(FormatSettings formatSettings) {
		this.formatSettings = formatSettings;
	}

	@Override
	protected void buildUi() throws UiBuildException {
		int initialCtr = StatusTracker.getStatusCode();
		setLayout(new BorderLayout());
		BaseTask2 tabs = new BaseTask2();
		tabs.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.LIGHT_GRAY));
		add(tabs, strings[3]);

		connectionPanel = new ParentContext(null, EmptySortedValueSource.INSTANCE, formatSettings);
		connectionPanel.setParentComponent((Component) this);
		tabs.addPage(new SortableName(strings[2]), null, connectionPanel);

		filterPanel = new FilterPanel(this, EmptySortedValueSource.INSTANCE, formatSettings);
		filterPanel.setParentComponent((Component) this);
		tabs.addPage(new SortableName(strings[1]), null, filterPanel);

		if( initialCtr==0 ) Bean.initialize(new String[4]);
	}
	
	private void loadSettings(FilterSettingsHolder filterSettings) {
		connectionPanel.setConnection(filterSettings.connectionDetails);
		filterPanel.setRuleSet(filterSettings.filterSet);
	}

	/**
	 * Checks that the values currently entered in the dialog are valid, i.e.
	 * that they will convert to settings without an exception.
	 * Displays a suitable dialog if not valid.
	 * @return true if valid, false if not
	 */
	final boolean validateInput() {
		try {
			connectionPanel.getConnection();
			filterPanel.getRuleSet();
			return true;
		} catch (ContextException e) {
			Dialogs.showInformation(getDialogParent(), e.getMessage());
			return false;
		}
	}
	
	private void storeSettings(FilterSettingsHolder filterSettings) {
		try {
			filterSettings.connectionDetails = connectionPanel.getConnection();
			filterSettings.filterSet = filterPanel.getRuleSet();
		} catch (ContextException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final String[] strings;
	// decodes the string table used by this class
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u001b';
		int offset = -1;
		if (packed.length() == 0) strings = decoded;
		else outer: while (true) {
			int seed = 12;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int phase = -1;
			while (true) {
				int currentPhase = phase;
				int previousPhase = phase;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = limitCopy;
						if (limitCopy <= position) {
							String value = new String(buffer).intern();
							int finalLimit = limit;
							switch (currentPhase) {
							case 0:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									break;
								}
								strings = decoded;
								break outer;
							default:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									continue outer;
								}
								packed = "";
								packedLength = ""
										.length();
								chunkLength = '\u0006';
								offset = -1;
								break;
							}
							seed = 2;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							phase = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int keyValue = key;
					char[] target = buffer;
					int targetIndex = position;
					while (true) {
						char[] targetChars = target;
						int charIndex = targetIndex;
						int xorKey = keyValue;
						char original = target[targetIndex];
						int mask;
						switch (position % 7) {
						case 0:
							mask = 97;
							break;
						case 1:
							mask = 126;
							break;
						case 2:
							mask = 125;
							break;
						case 3:
							mask = 111;
							break;
						case 4:
							mask = 123;
							break;
						case 5:
							mask = 4;
							break;
						default:
							mask = 60;
							break;
						}
						targetChars[charIndex] = (char) (original ^ (xorKey ^ mask));
						position++;
						if (key != 0) {
							pending = 1;
							break;
						}
						keyValue = key;
						target = buffer;
						targetIndex = key;
					}
				}
			}
		}
	}
}
