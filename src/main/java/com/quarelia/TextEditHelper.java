/*
 * Static helpers for putting expressions into a text area and filling its pickers from a
 * DataTable2. newSelection looks for a starting row by searching default, preset and then fallback
 * rows. insertInto opens chooseTarget's dialog and hands the chosen completion to
 * insertCompletion. That method either replaces the selection with text or builds a component
 * view, registers it by name and inserts it at the caret. fillList refills a value combo from the
 * options of the chosen column and keeps the earlier choice when it still fits.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.text.JTextComponent;

import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

public class TextEditHelper {
	/**
	 * Row flags are searched in priority order: default, then preset, then fallback; each later
	 * loop runs only while no row has been found.
	 */
	public static KeyedComboBox newSelection(DataTable2 ds) {
		final String[] keys = RowTablePanel.getKeys();
		
		int defaultIndex = -1;
		for(int i=0; defaultIndex<0 && i<ds.getRowCount(); i++) {
			if(ds.isDefaultAt(i)) {
				defaultIndex = i;
			}
			if( keys == null ) break;
		}

		for(int i=0; defaultIndex<0 && i<ds.getRowCount(); i++) {
			if(ds.isPresetAt(i)) {
				defaultIndex = i;
			}
			if( keys == null ) break;
		}

		for(int i=0; defaultIndex<0 && i<ds.getRowCount(); i++) {
			if(ds.isFallbackAt(i)) {
				defaultIndex = i;
			}
			if( keys == null ) break;
		}

		if(defaultIndex < 0) {
			defaultIndex = 0;
		}
		
		return new ObjectArrayWrapper(ds.getColumnTitles(), defaultIndex < 0 ? null : ds.getColumnName(defaultIndex), ds);
	}
	
	public static void insertInto(ScaledTextArea tgt, HtmlViewFactory factory, ComponentRegistry nameRegByObj, DataTable2 plot) {
		CompletionResult result = null;
		// Passing null as the default means a cancelled dialog yields null, which insertCompletion
		// ignores.
		final CompletionResult completion = result = TextEditHelper.chooseTarget(result, tgt, plot);
		TextEditHelper.insertCompletion(tgt, factory, nameRegByObj, completion);
	}

	public static void insertCompletion(EditableTextComponent tgt, HtmlViewFactory factory, ComponentRegistry nameRegByObj, Completion completion) {
		final String[] keys = RowTablePanel.getKeys();
		if (completion == null) return;
		int selectionStart = tgt.getSelectionStart();
		int selectionEnd = tgt.getSelectionEnd();
		// A non-empty selection that CursorHelper rejects produces an information message, and
		// nothing is inserted.
		if(selectionStart != selectionEnd && !CursorHelper.isSelectionValid(tgt, selectionStart, selectionEnd, -1)) {
			Dialogs.showInformation(tgt, Messages.get(strings[1]));
			return;
		}
		if(tgt.getSettings().isInsertMode()) {
			String t1 = completion.getText();
			if(t1 != null) {
				tgt.replaceSelection(t1);
			}
			if(keys != null) return;
		}
		// The completion's source is cleared before the factory builds its view.
		completion.setSource(StringUtil2.emptyValue());
		final Component view = factory.createComponent(completion, tgt.getInputAttributes());
		// Only a completion the factory can render is registered under its name and inserted.
		if (view != null) {
			nameRegByObj.put(completion.getName(), completion);
			CaretPosition caretPosition = CaretPosition.of(tgt, false);
			try {
				tgt.insertView(completion, view);
				CursorHelper.refreshCaret((JTextComponent) tgt);
				// Moves the caret one step past the inserted view, clamped to one before the
				// document's end; the finally block always releases the caret handle.
				caretPosition.moveTo(caretPosition.getPosition() + 1, false);
				if (caretPosition.getPosition() > tgt.getDocument().getLength()) {
					caretPosition.moveTo(tgt.getDocument().getLength()-1, false);
				}
			} finally {
				caretPosition.release();
			}
		}
	}
	
	/**
	 * Returns defaultValue unless OK is chosen; OK returns the panel's built selection.
	 */
	public static CompletionResult chooseTarget(CompletionResult defaultValue, ScaledTextArea tgt, DataTable2 plot) {
		CompletionResult result = defaultValue;
		ExpressionEditorPanel p = new ExpressionEditorPanel(result, tgt, plot);
		final ValidatedAction okAct = new ValidatedAction(DialogConstants.OK_ACTION, p);
		ActionBase[] buttons = new ActionBase[] { okAct, new ActionBase(Dialogs.CANCEL_TEXT, DialogConstants.CANCEL, false, true), p.createHelpAction() };
		if (Dialogs.showOptionDialog(tgt, Messages.get(strings[0]), p, buttons) != okAct) return result;
		result = p.buildSelection();
		return result;
	}
	
	public static void fillList(DataTable2 ds, KeyedComboBox columnBox, KeyedComboBox valueBox) {
		final String[] keys = RowTablePanel.getKeys();
		SortableName sel = null;
		// Remembers the current value; a plain String is wrapped as a SortableName.
		if( valueBox.getSelectedItem() instanceof String ) {
			sel = new SortableName((String) valueBox.getSelectedItem());
			if(keys == null) {
				sel = (SortableName) valueBox.getSelectedItem();
			}
		} else {
			sel = (SortableName) valueBox.getSelectedItem();
		}
		
		final String colName = (String) columnBox.getSelectedItem();
		int col = -1;
		if(colName == null) {
			col = 0;
			if(keys == null) col = ds.indexOfColumn(colName);
		} else {
			col = ds.indexOfColumn(colName);
		}
		// Copied into a new list so sorting leaves the registry's collection as it was.
		List opts = new ArrayList(SettingRegistry.collectOptions(ds, col, false, false, false));
		Collections.sort(opts, new SortableNameComparator());
		valueBox.setItemArray(opts.toArray());
		// The earlier value is kept only if its name is class-assignable for the column; otherwise
		// the registry's option value for this column is selected.
		if(sel == null || !SettingRegistry.findByName(sel.getText()).isClassAssignable(ds, col, false)) {
			valueBox.setSelectedItem(SettingRegistry.getOptionValue(ds, col, 2));
		} else {
			valueBox.setSelectedItem(sel);
		}
	}

	/**
	 * Index 0 is the dialog title message key, and index 1 is the invalid-selection message key.
	 */
	private static final String[] strings;

	// decodes the packed string table
	static
	{
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0016';
		int pos = -1;
		if (packedLength != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 84;
					break;
				case 4:
					key = 112;
					break;
				case 5:
					key = 28;
					break;
				default:
					key = 89;
					break;
				}
				// Each character is XORed with a key cycling over seven values; chunk lengths come
				// from the preceding character.
				chars[index] = (char) (chars[index] ^ (98 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
			} else {
				break;
			}
		}
		strings = decoded;
	}
}
