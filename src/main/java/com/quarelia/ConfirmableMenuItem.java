/*
 * Provides a popup-menu item that, before running a column task, warns the user when the column
 * already holds data or other columns depend on it, and asks for confirmation. The item is shown
 * only for evaluation settings on tables with more than one column. A checkbox in the dialog can
 * switch the warning off for every later call in the process, since the flag is static.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.util.FileDialogs;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.StringUtil;

/**
 * Convenience class to make a menu item that displays a warning dialog 
 * before doing something. 
 */
public class ConfirmableMenuItem extends ContextMenuBase {

	private final JMenuItem menuItem;
	/**
	 * Static and shared by all instances; cleared once the user ticks the checkbox and confirms.
	 */
	private static boolean showWarnings = true;
	private static final String[] STRINGS;

	// Decodes the packed string table: two blocks of length-prefixed parts, each with its own key
	static {
		final String[] strings = new String[16];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 14;
		int pos = -1;
		// The first block's parts use this key; the second block resets packed text, length,
		// position and key before its parts are read.
		int key = 20;
		boolean lastBlock = false;
		if (packed.length() > 0) while (true) {
			pos++;
			strings[count++] = decode(packed.substring(pos, pos + partLength), key);
			pos += partLength;
			if (pos < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// Switch to the second block
			lastBlock = true;
			packed = "";
			packedLength = packed.length();
			partLength = 2;
			pos = -1;
			key = 91;
		}
		STRINGS = strings;
	}

	private static String decode(String part, int key) {
		final char[] chars = part.toCharArray();
		int j = 0;
		do {
			// Each character is XORed with the block key combined with a mask that repeats every
			// seven positions.
			chars[j] ^= key ^ mask(j);
			j++;
		} while (j < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int j) {
		switch (j % 7) {
			case 0: return 121;
			case 1: return 30;
			case 2: return 94;
			case 3: return 101;
			case 4: return 17;
			case 5: return 6;
			default: return 2;
		}
	}
	
	
	//------------------------------------------------------------------------------
	
	
	public ConfirmableMenuItem(MenuBinder actionHandler, OrderedName resource) {
		super(actionHandler, resource);
		menuItem = new TextButton(Messages.get(STRINGS[13]), IconLoader.load(STRINGS[8]));
		menuItem.addActionListener(this);
	}

	@Override
	protected void addMenuItems(JPopupMenu menu) {
		menu.add(menuItem);
	}

	@Override
	protected boolean shouldRefresh(ChangeEvent2 e) {
		// Change events never ask for a refresh of this item.
		return false;
	}

	@Override
	protected void onAction(Object eventSource) {
		confirmAndOpen(component, table, index, callback);
	}

	@Override
	protected void refresh() {
		// Visibility and enablement move together; both are false for non-evaluation settings or
		// tables with one column or none.
		setVisibleEnabled(menuItem, settings.isEvaluation() && table.getColumnCount() > 1);
	}

	/**
	 * Warn & get explicit confirmation if the column has received data, 
	 * or is used elsewhere, 
	 * before running the column task.
	 */
	public static boolean confirmAndOpen(Component parent, DataTable table, int i, OrderedName resource) {
		final String colName = table.getColumnTitle(i);
		final boolean containsData = table.getColumn(i).hasData();
		final int nData = table.getColumn(i).getDataCount();
		// Rows without data in the column, e.g. 10 rows with 7 holding data give 3.
		final int nLeft = table.getRowCount() - nData;
		// The TreeSet sorts the dependent names and drops duplicates, so the joined list is
		// alphabetical.
		final Set findInputsFor = 
			new TreeSet<>(table.getDependencies().findDependents(table, i).getNames());
		if (showWarnings 
		&&  (containsData || ! findInputsFor.isEmpty())) {
			// Ask user whether they acknowledge and wish to continue
			JCheckBox checkbox = new ThemedCheckBox(Messages.format(STRINGS[11], new Object[]{AppInfo.getName()}));
			checkbox.setBackground(Color.white);
			String str = STRINGS[2] + Palette.HTML_STYLE + "";
			String msg1 = Messages.format(STRINGS[7], new Object[]{colName});
			str += msg1 + STRINGS[5];
			if (containsData) {
				str += Messages.format(STRINGS[15], new Object[]{Integer.valueOf(nLeft)});
				str += STRINGS[14];
			}
			str += Messages.get(STRINGS[4]) + STRINGS[10];
			final String firstConstantInputName = NamedItemList.findName(table, colName);
			if (firstConstantInputName != null){
				str += Messages.get(STRINGS[12]) + firstConstantInputName;
			}
			if (! findInputsFor.isEmpty()){
				str += Messages.get(STRINGS[3]) + StringUtil.join(findInputsFor) + "\n";
			}
			if (! ConfirmDialog.confirm(parent,
						Messages.get(STRINGS[6]), 
						str,
						Messages.get(STRINGS[1]), Messages.get(STRINGS[9]), 
						checkbox) ) {
				// Cancelling returns before the task runs and leaves showWarnings untouched,
				// whatever the checkbox says.
				return false;
			}
			if (checkbox.isSelected()){
				showWarnings = false;
			}
		}
		
		// Run the column task
		FileDialogs.runTask(parent, Messages.get(STRINGS[0]), new ComponentTask2(table, i, resource, parent));
		return true;
	}
	
}
