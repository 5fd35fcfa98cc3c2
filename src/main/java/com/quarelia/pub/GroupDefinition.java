/*
 * Static helpers that decide whether an item may go into a table's groups, optionally adding it,
 * and that show a message dialog either directly or queued through EdtUtil.
 */
package com.quarelia.pub;

import com.quarelia.AccessRules;
import com.quarelia.dm._legacy.DataItem;
import com.quarelia.DataTable2;
import com.quarelia.MessageDialogs;
import com.quarelia.util.EdtUtil;

import java.awt.Component;

/**
 * Static methods for checking items and displaying messages
 */
public class GroupDefinition {

	/**
	 * Returns false for a null item, an item AccessRules refuses, or one that a checked group
	 * matches or already contains. When the session has no markers, each loop stops after group 0,
	 * so only the first group is checked and, with shouldAction, added to.
	 */
	public  static boolean  canInsertItem(DataTable2 inputTable, DataItem iToInsert, boolean shouldAction) {
		com.quarelia.bean.Marker[] markers = SessionState.getMarkers();

		if (iToInsert == null) return false;
		if (!AccessRules.allows(iToInsert)) return false;

		for (int i = 0; i < inputTable.getGroupCount(); i++) {
			if (inputTable.getGroup(i).matches(iToInsert)) {
				return false;
			}

			if (inputTable.getGroup(i).contains(iToInsert)) {
				return false;
			}
			if (markers == null) break;
		}

		if (shouldAction) {
			// Add to all groups
			for (int i = 0; i < inputTable.getGroupCount(); i++) {
				inputTable.getGroup(i).add(iToInsert, true);
				if (markers == null) break;
			}
		}

		return true;
	}

	public  static void      showMessage(Component parent, String title, String message, boolean shouldNotify) {
		com.quarelia.bean.Marker[] markers = SessionState.getMarkers();

		// Without a parent component nothing is shown.
		if (parent == null) {
			return;
		}

		if (shouldNotify) {
			EdtUtil.invokeLater2(new MessageTask(parent, title, message));
			// With markers present, a notified message is only queued; otherwise control falls
			// through to the direct dialog call.
			if (markers != null) {
				return;
			}
		}
		MessageDialogs.showMessage(parent, title, message);
	}

}
