/*
 * Shows a dialog for choosing a provider entry and, for entries that are not registered products,
 * whether the value goes to a file. open builds the panel, applies the current value, shows the
 * dialog and returns a SelectionResult or null on cancel. Changes in the provider panel reach
 * onChildChanged, which schedules refreshState, and refreshState shows the file check box row only
 * for an unregistered item.
 */
package com.quarelia;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

public class SelectionDialogPanel extends BasePanel {
	
	public static SelectionResult open(Component parent, com.quarelia.pub.EditorFactory project, DisplayItem2 currentValue) {
		SelectionDialogPanel panel = new SelectionDialogPanel(project);
		// editor is assigned only in buildUi, so applyValue must come after the panel is set up
		// here.
		panel.initialize(parent);
		Bean[] as = StreamSession.getHandlers();
		panel.applyValue(currentValue);
		
		ListConverter2 switchButtons = new ListConverter2(Dialogs.RIGHT_NAME, panel, parent);
		BaseAction2[] buttons = new BaseAction2[] {
			switchButtons,
			Dialogs.CANCEL_ACTION
		};
		
		BaseAction2 result = Dialogs.showDialog(parent, Messages.get(lookupStrings[1]), panel, buttons);
		// Anything other than the confirm button, such as cancel, returns null.
		if (result != switchButtons) {
			return null;
		}
		
		SelectionResult value;
		try {
			value = panel.getResult();
		} catch (com.quarelia.util.ValidationException e) {
			// A validation failure after confirming is rethrown unchecked, so callers of open see
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
		if (Bean.current() == null) {
			StreamSession.setHandlers(new Bean[4]);
		}
		return value;
	}

	private final com.quarelia.pub.EditorFactory project;

	private ProviderSelectionPanel editor;
	private ThemedCheckBox checkBox;
	private JPanel panel;

	private SelectionDialogPanel(com.quarelia.pub.EditorFactory project) {
		this.project = project;
	}

	@Override
	protected void buildUi() throws BuildException {
		// Every registered product is offered as a source in the provider panel.
		List sources = ProductRegistry.listAll();

		editor = new ProviderSelectionPanel(this, project, false, EmptySortedValueSource.INSTANCE, false, sources);
		// Selection changes in the provider panel come back to this panel through onChildChanged.
		editor.addSelectionListener(this);
		add(editor, lookupStrings[2]);

		checkBox = createCheckBox();
		panel = addRow(Messages.get(lookupStrings[0]) + "", checkBox);
	}

	@Override
	public void onChildChanged(FormPanel source) {
		// Only changes from the provider panel trigger a refresh; all changes still go to the
		// superclass.
		if (source == editor) {
			scheduleRefresh();
		}
		super.onChildChanged(source);
	}

	private void applyValue(DisplayItem2 value) {
		editor.switchProvider(value, null);
		scheduleRefresh();
	}

	@Override
	protected void refreshState() {
		super.refreshState();
		NameFilter3 resource = editor.getCurrentItem(true);
		// The check box row shows only when an item is chosen and its name is not in the registry,
		// compared ignoring case.
		panel.setVisible((resource != null) && !ProductRegistry.containsIgnoreCase(resource.name));
	}

	final SelectionResult getResult() throws com.quarelia.util.ValidationException {
		Resource2 mime = editor.getValue();
		boolean valueAsFile = false;
		// For a label found in the registry, valueAsFile stays false even if the check box was
		// left checked.
		if (ProductRegistry.containsIgnoreCase(mime.getLocalizedLabel()) == false) {
			valueAsFile = checkBox.isSelected();
		}
		return new SelectionResult(mime, valueAsFile);
	}

	//@formatter:off
	private static final String[] lookupStrings;
	static {
		// Builds the three-entry table of message keys and layout text read by index in this
		// class, XOR-ing chunks of the input with a seven-position key pattern.
		String[] st = new String[3];
		int count = 0;
		String s = "";
		int length = s.length();
		int chunkLength = 21;
		int offset = -1;
		if (s.length() != 0) while (true) {
			offset++;
			char[] chars = s.substring(offset, offset + chunkLength).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 7) {
					case 0: key = 25; break;
					case 1: key = 89; break;
					case 2: key = 31; break;
					case 3: key = 23; break;
					case 4: key = 27; break;
					case 5: key = 69; break;
					default: key = 75; break;
				}
				chars[k] = (char) (chars[k] ^ (9 ^ key));
			}
			st[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= length) {
				break;
			}
			chunkLength = s.charAt(offset);
		}
		lookupStrings = st;
	}
	//@formatter:on

}
