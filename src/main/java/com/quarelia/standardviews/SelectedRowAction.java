/*
 * Moves the table's selected row. The selected view row is mapped to a model row, and a message is
 * shown if nothing maps. RowMover is then asked for a target, and the move runs while the row map
 * is paused.
 */
package com.quarelia.standardviews;

import com.quarelia.MessageDialogs;
import com.quarelia.pub.RowMover;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectedRowAction implements ActionListener {

	final ActionTarget table;
	/**
	 * Two message strings used for the nothing-selected dialog.
	 */
	private static final String[] encodedStrings;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = 'C';
		int pos = -1;
		if (data.length() == 0) encodedStrings = decoded; else outer: while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int limit = charCount;
			char[] buffer = chars;
			int key = 87;
			int state;
			if (charCount <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int mask = key;
					char[] target = buffer;
					int targetIndex = index;
					while (true) {
						char[] out = target;
						int outIndex = targetIndex;
						int maskCopy = mask;
						char current = target[targetIndex];
						int salt;
						switch (index % 7) {
						case 0:
							salt = 126;
							break;
						case 1:
							salt = 98;
							break;
						case 2:
							salt = 121;
							break;
						case 3:
							salt = 55;
							break;
						case 4:
							salt = 69;
							break;
						case 5:
							salt = 75;
							break;
						default:
							salt = 106;
							break;
						}
						out[outIndex] = (char) (current ^ (maskCopy ^ salt));
						index++;
						if (key != 0) {
							break;
						}
						mask = key;
						target = buffer;
						targetIndex = key;
					}
					state = 1;
					continue;
				}
				int remaining = limit;
				char[] source = buffer;
				int keyCopy = key;
				limit = remaining;
				if (remaining <= index) {
					String value = new String(buffer).intern();
					int limitCopy = limit;
					decoded[count++] = value;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						break;
					}
					encodedStrings = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}

	SelectedRowAction(ActionTarget table) {
		this.table = table;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int selectionRow = table.getSelectedRow();
		// View rows can differ from model rows once sorting or filtering applies, so the move
		// works on the model index.
		int datasetRow = table.rowMap.toModel(selectionRow);

		// A negative model row covers both no selection and an unmappable one; the user gets a
		// message and nothing changes.
		if (datasetRow < 0) {
			MessageDialogs.showMessage(table, Messages.translate(encodedStrings[1]), Messages.translate(encodedStrings[0]));
			return;
		}

		int nearestRow = RowMover.pickTarget(this.table, table.rowData, datasetRow);

		// A target of zero or below ends the action without moving, so row 0 is never used as a
		// destination here.
		if (nearestRow <= 0) {
			return;
		}

		// pause reports whether this call did the pausing; resume runs only in that case, so a
		// pause started elsewhere is not lifted here.
		boolean paused = table.rowMap.pause();
		table.rowData.beginUpdate();
		RowMover.move(this.table, table.rowData, nearestRow, datasetRow, table.moveOptions);
		if (paused)
			table.rowMap.resume();
	}

}
