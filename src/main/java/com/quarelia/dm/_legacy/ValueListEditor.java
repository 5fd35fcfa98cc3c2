/*
 * Edits the stored set of filter names in a dialog. editValues loads the names, shows this panel
 * with save and close actions, and writes the set back only when save was chosen and the set
 * differs from the loaded one. Inside the panel, the add, defaults and clear buttons change the
 * sorted values set and then call populate, which rebuilds the EditContext rows and updates the
 * button states. populate uses the table and buttons created in buildLayout, so it needs layout to
 * have run first.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractEditPanel;
import com.quarelia.BaseAction2;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.ExprMarker;
import com.quarelia.FontAwareButton2;
import com.quarelia.LayoutException;
import com.quarelia.StringGridBagLayout;
import com.quarelia.WrapperPane;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.UniqueNames;
import com.quarelia.util.ValueUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

public class ValueListEditor extends AbstractEditPanel implements ExprMarker {

	/**
	 * The TreeSet keeps names sorted and unique, and populate lists rows in that order. editValues
	 * reads the field directly.
	 */
	TreeSet<String> values;
	private WrapperPane table;
	private FontAwareButton2 addButton;
	private FontAwareButton2 defaultsButton;
	private FontAwareButton2 clearButton;
	private static final String[] STRINGS;

	// Strings are stored packed in two blocks and decoded once at class load.
	static {
		String[] strings = new String[17];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 35;
		int seed = 92;
		int pos = -1;
		boolean lastBlock = false;
		// Reads two blocks. When the first block runs out, data, chunk length, seed and position
		// are reset for the second block and the loop continues; lastBlock ends it when the second
		// block runs out.
		if (data.length() > 0) while (true) {
			pos++;
			strings[count++] = decode(data.substring(pos, pos + chunkLength), seed);
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			data = "";
			dataLength = data.length();
			chunkLength = 5;
			seed = 101;
			pos = -1;
			lastBlock = true;
		}
		STRINGS = strings;
	}

	private static String decode(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 87;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 27;
					break;
				case 4:
					key = 102;
					break;
				case 5:
					key = 127;
					break;
				default:
					key = 23;
					break;
			}
			// Each char is XORed with the block's seed combined with one of seven keys by
			// position, so the two blocks decode with different masks.
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}


	public static Set<String> editValues(Component parent) {
		Set<String> loaded = FilterNames.loadFilterNames();
		String title = Messages.get(STRINGS[1]);
		ValueListEditor editPanel = new ValueListEditor(loaded);
		editPanel.setOwner(null);
		
		AlwaysEnabledAction2 save = new AlwaysEnabledAction2(DialogConstants.RIGHT_NAME);

		BaseAction2 choice = Dialogs.showOptions(parent, title, editPanel, new BaseAction2[] { save, DialogConstants.CLOSE_OPTION }, true, null);
		// Any result other than save, including closing the dialog, counts as a cancel.
		boolean changedAndSaved = choice == save;
		// A null return tells the caller that nothing was stored, both after a cancel and when the
		// edited set equals the loaded one.
		if (!changedAndSaved || ValueUtils.equalObjects(loaded, editPanel.values))
			return null; // cancelled or nothing changed
		try {
			FilterNames.saveFilterNames(editPanel.values);
		} catch (IOException e) {
			// A failed save is reported to the user and also returns null, so the caller sees it
			// the same way as a cancel.
			ErrorInfo.report(parent, Messages.get(STRINGS[0]), e);
			return null;
		}
		return editPanel.values;
	}


	private ValueListEditor(Set<String> initialValues) {
		// Copies the initial values into a new TreeSet, so edits never touch the loaded set that
		// editValues compares against.
		values = new TreeSet<String>(initialValues);
	}

	@Override
	protected void buildLayout() throws LayoutException {
		setLayout(new BorderLayout());

		// Table.
		table = new WrapperPane(false);
		table.setOpaque(false);
		table.getStateTracker().setVisible(false);
		table.setColumnHeader(null);
		table.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.LIGHT_GRAY));
		add(table, STRINGS[8]);

		// Buttons.
		JPanel buttonsPanel = new JPanel(new StringGridBagLayout());
		buttonsPanel.setOpaque(false);
		add(buttonsPanel, STRINGS[15]);

		addButton = createButton(Messages.get(STRINGS[6]));
		addButton.setToolTipText(Messages.get(STRINGS[9]));
		addButton.addActionListener(this);
		buttonsPanel.add(addButton, STRINGS[13]);

		defaultsButton = createButton(Messages.get(STRINGS[12]));
		defaultsButton.setToolTipText(Messages.get(STRINGS[5]));
		defaultsButton.addActionListener(this);
		buttonsPanel.add(defaultsButton, STRINGS[11]);

		clearButton = createButton(Messages.get(STRINGS[7]));
		clearButton.setToolTipText(Messages.get(STRINGS[16]));
		clearButton.addActionListener(this);
		buttonsPanel.add(clearButton, STRINGS[2]);

		buttonsPanel.add(Box.createGlue(), STRINGS[10]);

		// Initial population of table:
		populate(null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// These are separate if statements rather than else-if, but a given event source matches
		// at most one button.
		if (e.getSource() == addButton) {
			addItem(null);
		}
		if (e.getSource() == defaultsButton) {
			addDefaults();
		}
		if (e.getSource() == clearButton) {
			confirmClear();
		}
	}

	private void addItem(String text) {		
		if (text==null) text = Messages.get(STRINGS[14]);
		// The current set is passed in so the generated name does not collide with an existing
		// one; populate then focuses the row for the new name.
		String uniqueName = UniqueNames.generate(text, values);
		values.add(uniqueName);
		populate(uniqueName);
	}

	private void confirmClear() {
		Component parent = getParentComponent();
		String title = Messages.get(STRINGS[3]);
		String message = Messages.get(STRINGS[4]);
		// The set is cleared only after the user confirms.
		if (Dialogs.confirm(parent, title, message)) {
			values.clear();
			populate(null);
		}
	}

	private void addDefaults() {
		// Default names already in the set are not duplicated, because the set ignores them.
		values.addAll(FilterNames.defaultNames);
		populate(null);
	}

	/** (Re)populate the content of the panel. */
	public void populate(String focusValue) {
		table.clearWrappers();
		for (String value : values) {
			EditContext wrapper = new EditContext(this, value);
			// A deferred refresh on the event thread is queued only for the row whose value equals
			// focusValue; with a null focus no task is queued.
			if (ValueUtils.equalObjects(value, focusValue))
				EdtUtil.invokeLater(new ViewRefreshTask2(this, wrapper));
			table.wrapComponent(wrapper);
		}

		// Update state:
		clearButton.setEnabled(values.size() > 0);
		defaultsButton.setEnabled(!values.containsAll(FilterNames.defaultNames));
		revalidate();
	}

	/** The flags of the editor's string table (read by the forms that use it, as the other string tables' flags are). */
	private static int[] flags;

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] value) {
		flags = value;
	}

}
