/*
 * Lets the user type a name for a table item and rejects names already used as column titles or
 * schema table names; when renaming, the item's own name stays allowed and its case may change.
 * The constructor fills the forbidden set, seeds the field, lays out the field, the message label
 * and an optional checkbox, and validates once. A ProjectTemplate listener built with this panel
 * watches the field's document. showDialog puts the panel in an option dialog, and the static
 * prompt helpers build a panel, show it and return the trimmed name, plus the checkbox state for
 * promptWithSelection.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction2;
import com.quarelia.CaptionLabel;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.Dialogs;
import com.quarelia.FilterFlags;
import com.quarelia.Settings3;
import com.quarelia.StringGridBagLayout;
import com.quarelia.ThemedCheckBox;
import com.quarelia.TrackedTextField;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.UniqueNames;

import java.awt.Color;
import java.awt.Component;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Prompt for a name, while guaranteeing the name is not the same
 * as any name already used by the table.
 */

public class NameEntryPanel extends JPanel {
	
	private final DataTable table;
	private final String ownerName;
	
	/**
	 * Removed from existingNames when editing, so keeping it validates.
	 */
	private final String originalName;
	private final boolean isExisting;
	private final boolean showCheckBox;
	
	// existing names, which cannot be used!
	private final Set<String> existingNames = new TreeSet<String>();
	
	// text field and checkbox
	private final JTextField nameField = new TrackedTextField(30);
	
	private final JCheckBox checkBox = new ThemedCheckBox(Messages.get(STRINGS[19]));
	
	// label
	private final JLabel messageLabel = new CaptionLabel();
	
	// validation
	private final Color errorColor, normalColor;
	
	/**
	 * Result of the last validateName call; isNameValid returns it without rechecking.
	 */
	boolean valid;
	
	/**
	 * Decoded at class load, before any instance exists, so the checkbox label initializer can
	 * read it.
	 */
	private static final String[] STRINGS = decodeStrings();

	// decodes the packed, length-prefixed string table
	private static String[] decodeStrings() {
		String[] strings = new String[26];
		int count = unpack("", 10, 77, strings, 0);
		unpack("", 5, 41, strings, count);
		return strings;
	}

	/**
	 * Same chunk reader as in ConfirmOpenListener: a first chunk of `length` characters, then one
	 * length character before each later chunk, returning the next free slot.
	 */
	private static int unpack(String packed, int length, int key, String[] out, int count) {
		int position = 0;
		if (packed.isEmpty()) return count;
		while (true) {
			out[count++] = decode(packed.substring(position, position + length), key);
			position += length;
			if (position >= packed.length()) {
				return count;
			}
			length = packed.charAt(position);
			position++;
		}
	}

	/**
	 * Each character is XORed with key ^ masks[i % 7].
	 */
	private static String decode(String chunk, int key) {
		int[] masks = { 24, 21, 18, 106, 44, 25, 127 };
		char[] chars = chunk.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * `name` is the starting or original name, `targetType` is the kind of item named in messages,
	 * `editMode` marks a rename, and `withCheckbox` adds the checkbox.
	 */
	public NameEntryPanel(DataTable table, String name, String targetType, boolean editMode, boolean withCheckbox) {
		super(new StringGridBagLayout());
		
		this.table = table;
		this.ownerName = targetType;
		int counter = HeaderPanel.getCounter();
		this.originalName = name;
		this.isExisting = editMode;
		this.showCheckBox = withCheckbox;
		
		// add existing names, which cannot be used
		Collections.addAll(this.existingNames, table.getColumnTitles());
		// A TreeSet with natural ordering merges duplicates and compares case-sensitively.
		this.existingNames.addAll(table.getSchema().getTableNames());
		
		// name edit
		String initialName;
		if (isExisting) {
			initialName = name;
			
			// Removed before makeUnique runs, so the original name never counts as taken. When
			// counter is 0, the name is still made unique against the others.
			existingNames.remove(originalName); // its own name is not illegal (case may differ)
			if (counter == 0) {
				initialName = UniqueNames.makeUnique(name, existingNames);
			}
		}
		else {
			initialName = UniqueNames.makeUnique(name, existingNames);
		}
		
		// custom design
		setOpaque(false);
		
		// style
		Dialogs.styleTextField(this.nameField);
		// Stops the layout from shrinking the field below its 30-column preferred size.
		this.nameField.setMinimumSize(this.nameField.getPreferredSize());
		this.nameField.addFocusListener(Dialogs.focusListener);
		this.nameField.setOpaque(false);
		this.nameField.setText(initialName);
		this.nameField.getDocument().addDocumentListener(new ProjectTemplate(this));
		
		// checkbox style
		this.checkBox.setOpaque(false);
		this.checkBox.setSelected(isCheckedByDefault());
		
		// colors
		errorColor = Palette.errorColor;
		// Kept so setMessage can restore the label's initial color.
		normalColor = messageLabel.getForeground();
		
		setFocusable(false);
		
		add(nameField, STRINGS[6]);
		add(messageLabel, STRINGS[9]);
		if (withCheckbox) {
			add(checkBox, STRINGS[7]);
		}
			
		// set state
		validateName();
		
		// The incremented counter is stored back only when there is no registry instance, which
		// changes the counter == 0 branches of later panels.
		if (Bean.getRegistryInstance() == null) {
			HeaderPanel.setCounter(++counter);
		}
	}
	
	/**
	 * An error keeps the error color only when the level is 0; every other case ends with the
	 * normal color.
	 */
	private void setMessage(String txt, boolean error) {
		int level = HeaderPanel.getLevel();
		messageLabel.setText(txt);
		if (error) {
			messageLabel.setForeground(errorColor);
			if (level == 0) {
				return;
			}
		}
		messageLabel.setForeground(normalColor);
	}

	/**
	 * When editing with a checkbox, it reads the flag of the column found at the original name's
	 * index; otherwise it uses the global default option.
	 */
	private boolean isCheckedByDefault() {
		if (isExisting && showCheckBox) { // editing with check box... use current value
			return FilterFlags.registry.isFlagged(table.getColumn(table.indexOf(this.originalName)));
		}
		else { // new or rename ... use default value
			return Settings3.defaultOption.isSelected();
		}
	}
	
	/**
	 * Checks run in order: an empty name fails, then a case-insensitive match of the original name
	 * passes when editing, then an exact match in existingNames fails. For example, with original
	 * "Sales", typing "sales" clears the message and passes, while typing "Sales" shows an info
	 * text, which is cleared when counter is 0.
	 */
	final void validateName() {
		int counter = HeaderPanel.getCounter();
		// validate now
		String name = getEnteredName();
		
		// The text is trimmed, so whitespace alone counts as empty.
		if (name.length() == 0) {
			setMessage(Messages.get(STRINGS[1]), true);
			this.valid = false;
			return;
		}

		// check if field contains original name
		if (this.isExisting) {
			if (name.equalsIgnoreCase(this.originalName)) {
				if (name.equals(this.originalName)) {
					setMessage(Messages.get(STRINGS[2]), false);
					if (counter == 0) {
						setMessage("", false);
					}
				}
				else {
					setMessage("", false);
				}
				
				this.valid = true;
				return;					
			}
		}
		
		// check if field contains an existing name
		if (this.existingNames.contains(name)) {
			if (this.isExisting) {
				setMessage(Messages.get(STRINGS[10]), true);
				if (counter == 0) {
					setMessage(Messages.get(STRINGS[20]), true);
				}
			}
			else {
				setMessage(Messages.get(STRINGS[20]), true);
			}
			this.valid = false;
			return;
		}
		
		// all OK
		setMessage("", false);
		this.valid = true;
	}
	
	public boolean isNameValid() {
		return this.valid;
	}
	
	public String getEnteredName() {
		return nameField.getText().trim();
	}
	
	/**
	 * When editing, it builds the rename text from ownerName and originalName, but when the level
	 * is not 0 the new-item text overwrites it. A non-null footer and then a closing string are
	 * appended.
	 */
	public String buildHtml(String footer) {
		int level = HeaderPanel.getLevel();
		String guideline = null;
		if (isExisting) { // rename
			guideline = Messages.format(STRINGS[3], this.ownerName, this.originalName);
			guideline = STRINGS[13] + guideline + STRINGS[24];
		}
		if (!isExisting || level != 0) { // new
			guideline = Messages.format(STRINGS[12], new Object[] { this.ownerName });
			guideline = STRINGS[11] + guideline + STRINGS[18];
		}

		if (footer != null) {
			guideline += footer; 
		}
		
		guideline += STRINGS[4];
		return guideline;
	}
	
	public String getTitle() {
		if (isExisting) { // rename
			return Messages.format(STRINGS[0], new Object[] { this.ownerName });
		}
		else { // new
			return Messages.format(STRINGS[14], new Object[] { this.ownerName });
		}		
	}
	
	public boolean showDialog(Component window, String footer) {
		// The OK action is built around this panel. The dialog's return is compared by identity
		// with it, so cancel or any other result gives false.
		EnabledAction ok = new EnabledAction(this, Dialogs.okAction);
		BaseAction2 cancel = Dialogs.cancelAction;
		JPanel content = this; // our component
		
		String htmlContent = buildHtml(footer);

		// show the dialog
		boolean pressedOK = ok == Dialogs.showOptionDialog(window, getTitle(), htmlContent, new BaseAction2[] { ok, cancel }, content);

		return pressedOK;	
	}
	
	//
	// STATIC HELPER METHODS
	//
	
	public static TextFlag promptName(Component window, DataTable table, String oldName) {
		// oldName becomes the panel's original name and passes into the constructor's `name` slot.
		return promptWithSelection(window, table, oldName, Messages.get(STRINGS[21]), null, false);		
	}
	
	public static TextFlag promptNameWithCheckBox(Component window, DataTable table, String oldName) {
		return promptWithSelection(window, table, oldName, Messages.get(STRINGS[21]), null, true);		
	}
	
	public static String promptNewName(Component window, DataTable table) {
		// The format argument is count + 1; a table holding 3 items gives 4.
		String defaultName = Messages.format(STRINGS[17], new Object[] { table.getCount() + 1 });
		String typeName = Messages.get(STRINGS[25]);
		String hint = Messages.get(STRINGS[8]);
		String footer = STRINGS[23] + hint;
		String name = promptText(window, (DataTable2) table, defaultName, typeName, footer, false);
		return name;
	}
	
	public static String promptForName(Component window, DataTable table) {
		String defaultName = Messages.get(STRINGS[15]);
		String typeName = Messages.get(STRINGS[5]);
		String name = promptText(window, (DataTable2) table, defaultName, typeName, null, false);
		return name;
	}
	
	public static NameEntryPanel create(DataTable ds) {
		return new NameEntryPanel(ds, Messages.get(STRINGS[16]), Messages.get(STRINGS[22]), false, false);
	}
	
	//
	// PRIVATE METHODS
	//

	private static String promptText(Component window, DataTable2 table, String title, String ok, String infotext, boolean iscsv) {
		// make name entry panel
		NameEntryPanel panel = new NameEntryPanel(table.getTable(), title, ok, iscsv, false);
		
		if (!panel.showDialog(window, infotext)) {
			return null;
		}
		return panel.getEnteredName();
	}

	private static TextFlag promptWithSelection(Component window, DataTable table, String title, String ok, String infotext, boolean withCheckBox) {
		// withCheckBox becomes the edit-mode flag, and the checkbox is always added, so its state
		// can be returned below.
		NameEntryPanel panel = new NameEntryPanel(table, title, ok, withCheckBox, true);
		
		if (!panel.showDialog(window, infotext)) {
			return null;
		}
		
		return new TextFlag(panel.getEnteredName(), panel.checkBox.isSelected());		
	}
	
}
