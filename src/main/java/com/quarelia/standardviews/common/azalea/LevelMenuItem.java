/*
 * A popup menu entry on a breakdown list item that edits the options of that item's level.
 * populateMenu builds the popup around a FilterOptionsPanel, and updateControls loads a level into
 * that panel. readOptions writes the panel's settings back and saves a copied group definition
 * through the list view. updateLabel decides whether the entry is shown at all, and onClose
 * detaches the panel from its popup.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.ChartType;
import com.quarelia.ComponentUtil;
import com.quarelia.FilterOptionsPanel;
import com.quarelia.StringGridBagLayout;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

class LevelMenuItem extends AbstractLevelMenu {

	private static final String[] labels;

	static {
		// decode the packed label texts
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '%';
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 51;
					break;
				case 1:
					mask = 65;
					break;
				case 2:
					mask = 21;
					break;
				case 3:
					mask = 12;
					break;
				case 4:
					mask = 98;
					break;
				case 5:
					mask = 69;
					break;
				default:
					mask = 18;
					break;
				}
				chars[index] = (char) (chars[index] ^ (17 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += partLength;
			if (offset < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		labels = decoded;
	}

	private FilterOptionsPanel levelPicker;

	LevelMenuItem(LabelItemList view) {
		// The three entries of labels serve as the message key for the title, the icon name and
		// the picker's layout constraint.
		super(view, Messages.get(labels[2]));
		label.setIcon(IconLoader.load(labels[0]));
		label.getInnerButton().setAuxVisible(false);
	}

	@Override
	protected void readOptions(Breakdown newLevel) {

		// Work on a copy of the current group, so the change only takes effect through saveGroup.
		MultilevelBreakdownOptions newGd = item.listView.getCurrentGroup().copy();

		// The entry's level is rebuilt from the chart for the list view's measure index before the
		// picker's settings are saved into newLevel.
		item.entry.setLevel(getChart().createLevel(getContext(), item.listView.measureIndex));
		// The picker exists only once populateMenu has run; before that only the rebuilt level is
		// stored.
		if (levelPicker != null) {
			levelPicker.saveSettings(newLevel);
		}

		// Put the level back into the group definition
		newGd.levels.set(item.index, item.entry);
		newGd.defaults = item.entry.createDefaults();

		// Save the updated group definition
		item.listView.saveGroup(newGd);
	}

	@Override
	protected void populateMenu(JPopupMenu menu, Breakdown existingLevel) {

		ComponentUtil.attachPopup(menu, menu.getInvoker());

		JPanel panel = new JPanel(new StringGridBagLayout());
		panel.setOpaque(false);
		panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		menu.add(panel);

		// A new picker is built on every populate and replaces any earlier one.
		levelPicker = new FilterOptionsPanel(true, item.listView.everyRecordEnabled, this, getContext());
		panel.add(levelPicker, labels[1]);

		refreshIfShown();
	}

	@Override
	public void onClose() {
		super.onClose();
		ComponentUtil.detachPopup(levelPicker);
	}

	@Override
	protected void updateControls(Breakdown existingLevel) {

		// Relies on populateMenu having created levelPicker first.
		levelPicker.applyFilter(existingLevel);
	}

	@Override
	protected void updateLabel(Breakdown selectedLevel) {

		boolean hasLevel = (selectedLevel.type != ChartType.NONE);

		boolean hasOptions = (hasLevel && FilterOptionsPanel.hasOptions(getContext(), selectedLevel));

		// Shown only for a real list position with a defined level that has filter options, e.g. a
		// level of type NONE or an index of -1 hides the entry.
		boolean enabled = (item.index >= 0) && (hasOptions);

		label.setVisible(enabled);
		label.setEnabled(enabled);
	}

}
