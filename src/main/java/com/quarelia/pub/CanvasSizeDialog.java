/*
 * Asks for the row and column count of a new table, builds an editor over a blank table of text
 * columns of that size, and runs its creation as a task inside an update bracket of the action
 * context. The entered sizes are kept in instance fields as the next prompt's defaults. The same
 * table builder also serves the static factories for default-size and blank tables. The default
 * size comes from the settings, capped when the class is loaded.
 */
package com.quarelia.pub;

import com.quarelia.IValidatedTextField;
import com.quarelia.standardviews.PlotProperties;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.TaskRunner;
import com.quarelia.util.TextUtil;
import com.quarelia.util.AppState;
import com.quarelia.PreferenceAccessor;
import com.quarelia.Settings;
import com.quarelia.Constants;
import com.quarelia.TableOptions;
import com.quarelia.BaseLabel;
import com.quarelia.DataTable;
import com.quarelia.DesktopSettings;
import com.quarelia.StringGridBagLayout;
import com.quarelia.PanelSource;
import com.quarelia.Key2;
import com.quarelia.DialogConstants;
import com.quarelia.DialogUtil;
import com.quarelia.Dialogs;
import com.quarelia.BaseAction2;
import com.quarelia.util.ErrorInfo;
import com.quarelia.ColumnTypes;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CanvasSizeDialog {
	
	
	/**
	 * Starts from the capped defaults. Each applied prompt overwrites these fields, so the next
	 * prompt opens with the last size entered.
	 */
	private int rowCount = defaultRows;
	private int columnCount = defaultColumns;
	
	
	final ActionContext owner;

	
	
	public CanvasSizeDialog(ActionContext owner) {
		this.owner = owner;
	}
	
	/**
	 * Opens the prompt for the size of a new document, as the file menu's new item does.
	 */
	public void open() {
		promptForSize();
	}

	public void promptForSize() {
		
		// Without edit rights the method returns silently, with no dialog shown.
		if (!owner.getLicenceGuard().canEdit()) return;
		
		JPanel panel = new JPanel(new StringGridBagLayout());
		panel.setBackground(Color.white);
		
		// Both fields are seeded with the remembered counts, so they hold valid numbers even if
		// the dialog is never shown.
		IValidatedTextField rowCountField = new IValidatedTextField<Integer>(LocaleNumberFormats.getDefault().integer, stringTable[2], new Integer(rowCount));
		IValidatedTextField columnCountField = new IValidatedTextField<Integer>(LocaleNumberFormats.getDefault().integer, stringTable[10], new Integer(columnCount));
		JLabel dialogPaddingLabel = new BaseLabel(" ");
		
		DialogUtil.prepareField(rowCountField);
		DialogUtil.prepareField(columnCountField);
		
		
		rowCountField.setColumns(5);
		columnCountField.setColumns(5);
		
		dialogPaddingLabel.setForeground(new Color(11141120));
		
		BaseLabel noticeLabel = new BaseLabel(Messages.get(stringTable[8]));
		noticeLabel.setFontStyle(Font.BOLD);
		panel.add(noticeLabel, stringTable[1]);
		
		JLabel rowCountLabel = new BaseLabel(Messages.get(stringTable[11]), 2);
		panel.add(rowCountLabel, stringTable[3]);
		panel.add(rowCountField, stringTable[12]);
		
		JLabel columnCountLabel = new BaseLabel(Messages.get(stringTable[5]), 2);
		panel.add(columnCountLabel, stringTable[9]);
		panel.add(columnCountField, stringTable[4]);
		
		rowCountLabel.setLabelFor(rowCountField);
		columnCountLabel.setLabelFor(columnCountField);
		
		panel.add(dialogPaddingLabel, stringTable[13]);
		
		String text = Messages.format(stringTable[7], new Object[] { owner.getWorkspace().nameField
			.getLabel().getText() });
		JLabel annotation = new BaseLabel(TextUtil.wrapHtml(text), 2);
		if (DesktopSettings.desktopSetting) {
			rowCountLabel.setForeground(Color.black);
			columnCountLabel.setForeground(Color.black);
			annotation.setForeground(Color.black);
		}
		
		
		panel.add(annotation, stringTable[14]);
		

		SizeApplyOption buttonApply = new SizeApplyOption(this, DialogConstants.OK_ACTION, rowCountField, dialogPaddingLabel, columnCountField);
		BaseAction2 buttonCancel = DialogConstants.CANCEL_ACTION;
		BaseAction2 [] buttons = { buttonApply, buttonCancel, };
		
		
		// Preset to the apply action so that, when not interactive, no dialog appears and the
		// seeded counts are used as they stand.
		BaseAction2 result = buttonApply;
		if (AppState.isInteractive()) {
		    result = Dialogs.showOptionDialog(owner, Messages.get(stringTable[0]), panel, buttons);
		}
		
		
		// Cancelling or closing the dialog returns some other action, so nothing is built and the
		// remembered counts stay unchanged.
		if (result != buttonApply) return;
		
		
		owner.getWorkspace().stopEditing();
		
		int rowCount = ((Number)rowCountField.getValue()).intValue();
		int columnCount = ((Number)columnCountField.getValue()).intValue();
		
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		
		// The builder takes columns first and rows second, the reverse of the field order above.
		EditorFactory canvas = buildTable(columnCount, rowCount);
		
		runUndoable(canvas);
	}
	
	public static EditorFactory createDefaultTable() {
		return buildTable(defaultColumns, defaultRows);
	}

	/**
	 * One text column with zero rows.
	 */
	public static EditorFactory createBlankTable() {
		return buildTable(1, 0);
	}

	/**
	 * Each column is named by formatting its 1-based index, given the text type, and given a
	 * String array of rowCount entries, all null. For example, with 3 columns and 10 rows and no
	 * marker, three columns numbered 1 to 3 are built, each with 10 empty cells. The editor is
	 * initialised before it is returned.
	 */
	private static EditorFactory buildTable(int columnCount, int rowCount) {
		String[] columnNames = new String[columnCount];
		Class[] columnTypes = new Class[columnCount];
		Object[] columnValues = new Object[columnCount];
		
		String idPrefix = ActionContext.getMarker();
		
		for (int i = 0; i < columnCount; i++) {
		    columnNames[i] = Messages.format(stringTable[15], new Object[] { Integer.valueOf(i+1) });
		    columnTypes[i] = ColumnTypes.TEXT;
		    columnValues[i] = new String[rowCount];
		    
		    // With an id prefix only the first column is filled in
		    if (idPrefix != null) break;
		}
		
		DataTable newContent = new DataTable(columnNames, columnTypes, columnValues, null, rowCount, TableOptions.getDefaults());

		
		// With zero columns, column 0 does not exist, so the axis setting is skipped.
		if (newContent.getColumnCount() > 0) {
		
			PanelSource firstColumn = (PanelSource) newContent.getColumn(0);
			// Marks the first column as the X axis of plots.
			PreferenceAccessor.setValue(firstColumn, PlotProperties.AXIS, (Key2)newContent.getSchema().getTypeRegistry().lookup(Catalog2.TABLE.typeDvr), (Object) Constants.X_AXIS.getValue());
			
		}

		
		EditorFactory editor = EditorFactory.create(newContent);
		editor.initialise();
		
		return editor;
	}
	
	/**
	 * Runs the creation task between beginUpdate and endUpdate. endUpdate is called only when
	 * beginUpdate reported that it opened the update.
	 */
	public void runUndoable(final EditorFactory canvas) {
		
		final ActionContext action = owner;
		
		// Pending edits are stopped only when a file is open.
		if(owner.getActiveFile() != null) {
			owner.getWorkspace().stopEditing();
		}

		boolean internal = false;
		try{
			
			internal = (owner.beginUpdate());
			
			Runnable runnable = new CreateTask(this,
					canvas);
			
			TaskRunner.run(action, null, runnable, true);
		} catch (Throwable t) {
			// ThreadDeath is rethrown rather than reported. The finally block still closes the
			// update.
			if (t instanceof ThreadDeath) throw (ThreadDeath)t;
			action.getWorkspace().refresh(true, false, false);
			// Clearing the flag after ending the update here keeps the finally block from calling
			// endUpdate a second time.
			if (internal) action.endUpdate();
			internal = false;
			
			ErrorInfo.show(action, Messages.get(stringTable[6]), t);
			
		} finally {
			if (internal) action.endUpdate();
		}
		
		
	}
	
	private static final int defaultColumns;
	private static final int defaultRows;

	private static final String[] stringTable;

	// Decodes the string table, then reads the default table size
	static {
		String[] strings = new String[16];
		int stringTableIndex = 0;
		String encryptedStringBlock = "";
		int blockLength = "".length();
		char segmentLength = '\b';
		int position = -1;
		if (blockLength == 0) {
			stringTable = strings;
			// Caps the configured sizes. For example, a configured 12 columns gives 8, and a
			// configured 30 rows stays 30.
			defaultColumns = Math.min(8, Settings.getDefaultColumnCount());
			defaultRows = Math.min(50, Settings.getDefaultRowCount());
		} else
		decode:
		while (true) {
			int key = 125;
			position++;
			String segment = encryptedStringBlock.substring(position, position + segmentLength);
			int mode = -1;
			while (true) {
				char[] chars = segment.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 40;
							break;
						case 1:
							mask = 70;
							break;
						case 2:
							mask = 95;
							break;
						case 3:
							mask = 118;
							break;
						case 4:
							mask = 76;
							break;
						case 5:
							mask = 5;
							break;
						default:
							mask = 40;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				strings[stringTableIndex++] = value;
				if (mode == 0) {
					if ((position += segmentLength) >= blockLength) {
						stringTable = strings;
						defaultColumns = Math.min(8, Settings.getDefaultColumnCount());
						defaultRows = Math.min(50, Settings.getDefaultRowCount());
						break decode;
					}
					segmentLength = encryptedStringBlock.charAt(position);
				} else {
					if ((position += segmentLength) < blockLength) {
						segmentLength = encryptedStringBlock.charAt(position);
						continue decode;
					}
					encryptedStringBlock = "";
					blockLength = "".length();
					segmentLength = '\u0013';
					position = -1;
				}
				key = 40;
				position++;
				segment = encryptedStringBlock.substring(position, position + segmentLength);
				mode = 0;
			}
		}
	}
}
