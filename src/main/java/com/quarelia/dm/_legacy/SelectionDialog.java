/*
 * A modal dialog around a SelectionPanel. show builds it and offers OK and Cancel, and after OK it
 * hands the panel's selection to a ColumnMappingTask run through FileDialogs.runTask. As
 * SelectionHost, it refreshes when content loads and updates its state when the selection changes.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ActionForm;
import com.quarelia.BaseAction2;
import com.quarelia.BasePanel;
import com.quarelia.Dialogs;
import com.quarelia.ViewException;
import com.quarelia.bean.Bean;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;

public class SelectionDialog extends BasePanel implements SelectionHost {
	
	public static void show(ActionForm parent) {
		// set up the dialog
		SelectionDialog sd = new SelectionDialog();
		String initialName = getLastValue();
		sd.setOwner(parent);
		sd.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		// show it and await result
		String title = labels[1];
		RequireSelectionAction okAction = new RequireSelectionAction(Dialogs.OK_OPTION, sd);
		// The result is compared by identity with okAction, so Cancel or closing the dialog
		// returns before any task runs.
		if (Dialogs.showContentDialog(parent, Messages.text(title), sd, new BaseAction2[]{ okAction, Dialogs.CANCEL_OPTION }, true, false, null) != okAction)
			return;
		// contentPanel is assigned in buildUi, so this read relies on buildUi having run while the
		// dialog was built or shown.
		List selections = sd.contentPanel.getSelection();
		String titleMsg = labels[2];
		FileDialogs.runTask(parent, Messages.text(titleMsg), new ColumnMappingTask(selections, parent));
		
		// lastValue is reset to an empty string only when no registry instance exists.
		if (Bean.getRegistryInstance() == null)
			setLastValue("");
	}

	@Override
	protected void buildUi() throws ViewException {
		setBackground(Color.WHITE);
		setLayout(new BorderLayout());
		// add child components
		contentPanel = new SelectionPanel(this);
		// labels[0] serves as the BorderLayout constraint for the panel.
		add(contentPanel, labels[0]);
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// The height is fixed at 400 whatever the layout asks for, and the width still comes from
		// the superclass.
		size.height = 400;
		return size;
	}
	
	SelectionPanel contentPanel;

	@Override
	public void notifyLoaded() {
		refresh();
	}
	
	@Override
	public void updateSelection() {
		updateState();
	}

	/**
	 * Static, so it is shared by every dialog; the static initializer sets it to null before
	 * building the labels.
	 */
	private static String lastValue;

	public static void setLastValue(String lastValue) {
		SelectionDialog.lastValue = lastValue;
	}

	public static String getLastValue() {
		return lastValue;
	}

	// LABELS
	
	private static final String[] labels;

	// decode the label table
	static {
		setLastValue(null);
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 6;
		int pos = -1;
		// Same segment scheme as the other label tables: the first length is fixed, each later
		// length is the character after the previous segment, characters are XORed with 102 ^ mask
		// on a seven-step cycle, and reading stops once pos reaches the end.
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 7;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 38;
					break;
				case 4:
					mask = 6;
					break;
				case 5:
					mask = 103;
					break;
				default:
					mask = 68;
					break;
				}
				chars[j] = (char) (chars[j] ^ (102 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= packedLength)
				break;
			segmentLength = packed.charAt(pos);
		}
		labels = decoded;
	}
	
}
