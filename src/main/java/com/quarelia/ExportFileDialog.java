/*
 * Shows a dialog for exporting a change set to a file, then writes it. The static export method
 * builds the panel, shows it with export and cancel buttons, and only after export reads the
 * chosen file and columns. The write runs as a StreamWriteTask under FileDialogs.runTask: a
 * failure is shown as an error, while success is reported with a message. The panel offers a
 * save-mode file chooser and a checkable list holding the titles of the columns that the source's
 * filter includes. getSelectedItems turns a full selection into null.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

public class ExportFileDialog extends FormPanel {

	/** Exports the table: as {@link #export(Component, com.quarelia.pub.EditorFactory, ChangeSet, String)}, over the table as a change set. */
	public static void export(Component parent, com.quarelia.pub.EditorFactory project, DataTable2 table, String defaultFilePath) {
		export(parent, project, table.toChangeSet(), defaultFilePath);
	}

	public static void export(Component parent, com.quarelia.pub.EditorFactory project, ChangeSet changeSet, String defaultFilePath) {
		ExportFileDialog panel = new ExportFileDialog(project, changeSet, defaultFilePath);
		// The panel is set up without a parent component before the dialog is shown.
		panel.initialize((Component) null);
		EdtUtil.invokeLaterWeak(panel, new DialogCloser(panel));

		BaseAction2 exportButton = new DialogAction(Messages.get(lookupStrings[5]), Dialogs.defaultColor, true, false, panel, parent);
		BaseAction2 cancelButton = Dialogs.CANCEL_ACTION;

		BaseAction2[] buttons = new BaseAction2[] {
			exportButton,
			cancelButton
		};

		BaseAction2 result = Dialogs.showDialog(parent, Messages.get(lookupStrings[10]), panel, buttons);
		// Cancel, or closing the dialog in any other way, returns without writing anything.
		if (result != exportButton) {
			return;
		}

		Resource file = panel.getFile();
		// Null here means every listed column was selected.
		List<String> columns = panel.getSelectedItems();
		try {
			// Any exception from the write task is shown to the user, and the method returns
			// before the success message.
			FileDialogs.runTask(parent, Messages.get(lookupStrings[2]), new StreamWriteTask(file, changeSet, columns));
		} catch (Exception ex) {
			ErrorInfo.show(parent, ex);
			return;
		}
		Dialogs.showMessage(parent, Messages.get(lookupStrings[11]));
	}

	private final com.quarelia.pub.EditorFactory project;
	/**
	 * The change set being exported; initComponents reads its columns and filter, and export hands
	 * it to the write task.
	 */
	private final ChangeSet source;
	/**
	 * Default path given to the file chooser, resolved against the project's working directory.
	 */
	private final String filePath;

	private ExportFileDialog(com.quarelia.pub.EditorFactory project, ChangeSet src, String defaultFilePath) {
		this.project = project;
		this.source = src;
		this.filePath = defaultFilePath;
	}

	FileChooser fileChooser;
	private CheckableOptionGroup<String> selectionList;

	@Override
	protected void initComponents() throws BuildException {
		// The chooser works in save mode and warns before overwriting an existing file.
		fileChooser = new FileChooser(Messages.get(lookupStrings[0]), FileChooserMode2.SAVE_FILE_WARN_OVERWRITE, lookupStrings[8], new String[] {
			lookupStrings[4],
			lookupStrings[7]
		}, Messages.get(lookupStrings[9]), false, false, false);
		int[] flags = EditorFlags.getFlags();
		fileChooser.setValueSource(project.getWorkingDirectory(), filePath);
		addRow(Messages.get(lookupStrings[1]) + "", fileChooser);

		ColumnFilter filter = source.getColumnFilter();
		List<String> cols = new ArrayList<String>();
		// Only columns the filter includes are listed, as titles in index order; with four columns
		// of which the filter includes 0 and 2, the list holds two titles.
		for (int columnIndex = 0; columnIndex < source.getColumnCount(); columnIndex++) {
			if (filter.isIncluded(columnIndex)) {
				String column = source.getColumnTitle(columnIndex);
				cols.add(column);
			}
			if (flags != null) {
				Bean.setNames(new String[1]);
				break;
			}
		}
		selectionList = new CheckableOptionGroup<String>(false);
		selectionList.onUpdate(cols, true);
		// The row added to the form holds the group's all-items check box.
		CheckBoxWidget allCheckBox = selectionList.getAllCheckBox();
		addRow(Messages.get(lookupStrings[12]) + "", allCheckBox);
	}

	final void validateInput() throws com.quarelia.util.ValidationException {
		// Export is refused when no file is chosen or no column is checked.
		if (fileChooser.getSelectedValue() == null) throw new com.quarelia.util.InputValidationException(lookupStrings[3]);
		if (selectionList.getSelectedItems().size() == 0) throw new com.quarelia.util.InputValidationException(lookupStrings[6]);
	}

	private Resource getFile() {
		return fileChooser.getSelectedValue();
	}

	private List<String> getSelectedItems() {
		List<String> all = selectionList.getSelectedItems();
		// A full selection becomes null, e.g. 5 of 5 checked gives null, while 3 of 5 gives those
		// three titles.
		if (all.size() == selectionList.getItemCount()) {
			all = null;
		}
		return all;
	}

	// @formatter:off
	private static final String[] lookupStrings;
	static {
		// Builds the thirteen-entry table of message keys and texts that this class reads by
		// index; the input is cut into chunks, each XOR-ed with a seven-position key pattern
		// combined with a per-part mask.
		String[] st = new String[13];
		int count = 0;
		String s = "";
		int length = s.length();
		int chunkLength = 22;
		int mask = 59;
		boolean secondPart = false;
		int offset = -1;
		if (s.length() != 0) while (true) {
			offset++;
			char[] chars = s.substring(offset, offset + chunkLength).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 7) {
					case 0: key = 62; break;
					case 1: key = 106; break;
					case 2: key = 16; break;
					case 3: key = 49; break;
					case 4: key = 37; break;
					case 5: key = 91; break;
					default: key = 112; break;
				}
				chars[k] = (char) (chars[k] ^ (mask ^ key));
			}
			st[count++] = new String(chars).intern();
			if ((offset += chunkLength) < length) {
				// After the first chunk, each chunk's length is read from the character just
				// before it.
				chunkLength = s.charAt(offset);
			} else if (!secondPart) {
				// The strings come in two parts, each with its own mask
				secondPart = true;
				s = "";
				length = s.length();
				chunkLength = 31;
				mask = 52;
				offset = -1;
			} else {
				break;
			}
		}
		lookupStrings = st;
	}
	//@formatter:on

}
