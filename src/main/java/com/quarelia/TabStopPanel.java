/*
 * Lets the user pick breakpoint columns in a table and, optionally, a tab size, and returns them
 * as a TabStopOption. showDialog builds the panel, shows it with OK and Cancel, and reads getValue
 * only after OK. Ticking the tab-size box or editing its field calls refreshTable, which moves the
 * table's column selection to the current tab size. A static ignoreChanges flag, shared by all
 * instances and true at start, is read in buildUi and actionPerformed.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;

import com.quarelia.bean.FlagStore;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;

public class TabStopPanel extends BasePanel {

	private final String[] columnNames;
	private final String[] rowNames;
	private final TabStopOption initialValue;
	private final boolean showTabSize;

	private CellCursorTable breakpointTable;
	private StyledButton addButton;
	private ThemedCheckBox tabSizeCheckBox;
	private CaptionLabel tabSizeLabel;
	private IValidatedTextField tabSizeField;

	/**
	 * Returns null on any result other than OK, and also when the chosen value matches
	 * initialValue by ValueUtils.equalObjects. initialValue must not be null, because setValue
	 * reads its fields.
	 */
	public static TabStopOption showDialog(Component parent, String[] columnNames, String[] rowNames, TabStopOption initialValue, boolean showTabSize, String prefsKey) {
		TabStopPanel panel = new TabStopPanel(columnNames, rowNames, initialValue, showTabSize);
		panel.initialize((Component) null);
		ResultAction okButton = new ResultAction(DialogConstants.OK_ACTION);
		BaseAction2 cancelButton = DialogConstants.CANCEL_ACTION;
		if (Dialogs.show(parent, Messages.getString(STRINGS[6]), panel, new BaseAction2[] { okButton, cancelButton }, false, new DialogPrefs(prefsKey)) != okButton) {
			return null;
		}
		TabStopOption value = panel.getValue();
		if (ValueUtils.equalObjects(initialValue, value)) {
			return null; // no change
		}
		return value;
	}

	public TabStopPanel(String[] columnNames, String[] rowNames, TabStopOption initialValue, boolean showTabSize) {
		this.columnNames = columnNames;
		this.rowNames = rowNames;
		this.initialValue = initialValue;
		this.showTabSize = showTabSize;
	}

	@Override
	protected void buildUi() throws PanelInitException {

		cancelHandler = false;

		CaptionLabel titleLabel = new CaptionLabel(Messages.getString(STRINGS[10]));
		// Read once here, before any widgets are built, and used at the end of buildUi.
		boolean isIgnoreChanges = isIgnoreChanges();
		add(titleLabel, STRINGS[7]);

		breakpointTable = new CellCursorTable(columnNames, rowNames);
		breakpointTable.getModel().addTableModelListener(new TableChangeForwarder(this));
		ScrollPaneWithFont breakpointTablePanel = new ScrollPaneWithFont(breakpointTable);
		breakpointTablePanel.setMinimumAsPreferred(true);
		breakpointTablePanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		add(breakpointTablePanel, STRINGS[8]);
		add(breakpointTable.statusLabel, STRINGS[5]);

		addButton = createButton(Messages.getString(STRINGS[4]));
		addButton.addActionListener(this);
		add(addButton, STRINGS[9]);

		// The tab-size widgets exist only when showTabSize is set, so any code that touches them
		// either checks that flag or is reached only through their own listeners.
		if (showTabSize) {
			JPanel tabStopOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			tabStopOptionsPanel.setOpaque(false);
			add(tabStopOptionsPanel, STRINGS[0]);

			tabSizeCheckBox = new ThemedCheckBox(Messages.getString(STRINGS[11]));
			tabSizeCheckBox.addActionListener(this);
			tabSizeCheckBox.setOpaque(false);
			tabSizeCheckBox.setBorder(BorderFactory.createEmptyBorder());
			tabSizeCheckBox.setVerticalAlignment(SwingConstants.BOTTOM);
			tabStopOptionsPanel.add(tabSizeCheckBox);

			tabSizeLabel = new CaptionLabel(Messages.getString(STRINGS[2]) + STRINGS[1]);
			tabStopOptionsPanel.add(Box.createHorizontalStrut(10));
			tabStopOptionsPanel.add(tabSizeLabel);

			tabSizeField = new IValidatedTextField(LocaleNumberFormats.getDefault().integer, STRINGS[3]);
			tabSizeField.setColumns(2);
			tabSizeField.getDocument().addDocumentListener(this);
			tabStopOptionsPanel.add(tabSizeField);
		}

		setValue(initialValue);

		initEnabledState();
		if (!isIgnoreChanges) {
			FlagStore.setFlags(new String[1]);
		}
	}

	protected void setValue(TabStopOption settings) {
		// Null breakpoints leave the table's column selection as it is.
		if (settings.breakpoints != null)
			breakpointTable.setSelectedColumns(settings.breakpoints);
		if (showTabSize) {
			tabSizeCheckBox.setSelected(settings.tabSize > 0);
			breakpointTable.selectColumn(settings.tabSize);
			// A tab size of zero or less leaves the box unticked and shows 8 as the default; a tab
			// size of 4 ticks the box and shows 4.
			tabSizeField.setText(String.valueOf(settings.tabSize > 0 ? settings.tabSize : 8));
		}
		breakpointTable.resetSelection();
	}

	@Override
	protected void updateEnabled() {
		super.updateEnabled();

		// Adding needs at least one selected column.
		addButton.setEnabled(breakpointTable.getSelectedColumnIndexes().length > 0);

		if (showTabSize) {
			tabSizeLabel.setEnabled(showTabSize && tabSizeCheckBox.isSelected());
			tabSizeField.setEnabled(showTabSize && tabSizeCheckBox.isSelected());
		}
	}

	/** The table's selection changed: the buttons follow it. */
	void tableUpdated() {
		updateEnabled();
	}

	/**
	 * Gives 0 when the tab-size row is hidden, when the box is unticked, or when the text is not
	 * an integer: "12" gives 12, while "1x" gives 0.
	 */
	private int getTabSize() {
		int tabSize = 0;
		if (showTabSize && tabSizeCheckBox.isSelected()) {
			try {
				tabSize = Integer.parseInt(tabSizeField.getText());
			}
			catch (NumberFormatException e) {
				tabSize = 0;
			}
		}
		return tabSize;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean isIgnoreChanges = isIgnoreChanges();
		if (e.getSource() == addButton) {
			breakpointTable.clearSelectedColumns();
			if (isIgnoreChanges)
				return;
		}
		// Ticking or unticking the box switches getTabSize between 0 and the field's value, so the
		// table selection has to be redone.
		if (e.getSource() == tabSizeCheckBox) {
			refreshTable();
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// Any edit of the tab-size field changes what getTabSize parses, so each of the three
		// document callbacks refreshes the table.
		if (e.getDocument() == tabSizeField.getDocument())
			refreshTable();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		if (e.getDocument() == tabSizeField.getDocument())
			refreshTable();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		if (e.getDocument() == tabSizeField.getDocument())
			refreshTable();
	}

	private void refreshTable() {
		int tabSize = getTabSize();
		// Selects the column at the current tab size, which is 0 when no tab size applies, then
		// resets the selection.
		breakpointTable.selectColumn(tabSize);
		breakpointTable.resetSelection();
	}

	public TabStopOption getValue() {
		// Reads the live widgets, so the result reflects any edits made since setValue.
		int[] breakpoints = breakpointTable.getSelectedColumnIndexes();
		int tabSize = getTabSize();
		return new TabStopOption(breakpoints, tabSize);
	}

	/**
	 * Static, so one setting covers every panel; canUpdate returns its negation.
	 */
	private static boolean ignoreChanges = true;

	public static void setIgnoreChanges(boolean ignoreChanges) {
		TabStopPanel.ignoreChanges = ignoreChanges;
	}

	public static boolean isIgnoreChanges() {
		return ignoreChanges;
	}

	public static boolean canUpdate() {
		boolean isIgnoreChanges = isIgnoreChanges();
		return !isIgnoreChanges;
	}

	private static final String[] STRINGS;

	// decodes the string table from two encoded sources
	static {
		// Runs two passes that fill one 12-slot array, the second continuing at the next free
		// slot. The first chunk of a pass is 11 chars long, then 45 in the second pass, and the
		// char after each chunk gives the next chunk's length. Each char is XORed with seed
		// combined with a key cycling every seven positions, and an empty source is skipped.
		String[] strings = new String[12];
		int count = 0;
		String source = "";
		int seed = 34;
		int chunkLength = 11;
		for (int pass = 0; pass < 2; pass++) {
			int end = source.length();
			int pos = -1;
			if (source.length() != 0) while (true) {
				pos++;
				char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
				int i = 0;
				do {
					int k = i % 7;
					chars[i] = (char) (chars[i] ^ (seed ^ (k == 0 ? 125 : k == 1 ? 24 : k == 2 ? 44 : k == 3 ? 118 : k == 4 ? 69 : k == 5 ? 79 : 101)));
					i++;
				} while (i < chars.length);
				strings[count++] = new String(chars).intern();
				if ((pos += chunkLength) >= end) {
					break;
				}
				chunkLength = source.charAt(pos);
			}
			source = "";
			seed = 31;
			chunkLength = 45;
		}
		STRINGS = strings;
	}

}
