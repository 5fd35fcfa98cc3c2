/*
 * Builds a Swing panel that reports whether a table's rows carry primary or secondary keys and
 * lets the user set a boolean flag and a choice on the table's parent model. Every radio or combo
 * selection is written to the parent at once and announced on its event bus as a ChangeEvent2, so
 * edits take effect while the panel is open. confirmClose snapshots the flag and choice, shows
 * this panel inside a confirmation dialog, and writes the snapshot back if the user declines.
 * apply asks for confirmation separately, then pushes the rows' key options into one change event.
 * Several loops and writes behave differently when the static sharedStrings array is null.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

/**
 * Panel for setting keys.
 *
 * @see #apply()
 * @see #confirmClose(Component)
 */
public class KeySettingsPanel extends JPanel implements ItemListener {

	//
	// Fields
	//

	private final DataTable2 model;

	// State for flagSetting and choiceSetting, saved while dialog box is open.
	private boolean savedFlag;
	private String savedChoice;

	private final JRadioButton onButton;
	private final JRadioButton offButton;

	/**
	 * Entries are cast to SortableName when read, so Options2.CHOICES must supply only that type.
	 */
	private final JComboBox choiceBox;

	/**
	 * Only whether this is null matters here: null makes the key scan and apply stop after row 0,
	 * and makes the setters write default values explicitly.
	 */
	private static String[] sharedStrings;

	/**
	 * Caption texts, layout constraints and dialog wording, filled once by the static initializer
	 * and looked up by index.
	 */
	private static final String[] labels;
	// Decodes the label table.
	static {
		String[] label = new String[29];
		int labelIndex = 0;
		String labelChars = "";
		int count = labelChars.length();
		// Runs before any instance exists, so sharedStrings starts non-null unless
		// setSharedStrings(null) is called later.
		setSharedStrings(new String[3]);
		int length = 23;
		int index = -1;
		int intc = 35;
		boolean lastPart = false;
		// Each pass cuts a segment of length chars and XORs every char with intc XOR a key chosen
		// by position mod 7. It interns the result as the next label. The char just after a
		// segment gives the next segment's length. When the source runs out, a second source with
		// its own first length and intc is processed once, and then the loop ends.
		if (labelChars.length() != 0) while (true) {
			// Starting at -1, this makes the first segment begin at 0; later it steps past the
			// length char just read.
			index ++;
			char[] chars = labelChars.substring(index, index + length).toCharArray();
			int elemIndex = 0;
			do {
				char q;
				switch (elemIndex % 7) {
					case 0:
						q = (char) 5;
					break;
					case 1:
						q = (char) 127;
					break;
					case 2:
						q = (char) 78;
					break;
					case 3:
						q = (char) 20;
					break;
					case 4:
						q = (char) 13;
					break;
					case 5:
						q = (char) 85;
					break;
					default:
						q = (char) 42;
					break;
				}
				// For elemIndex 8, 8 mod 7 is 1, so the key is 127, and with intc 35 the char is
				// XORed with 92.
				chars[elemIndex] = (char) (chars[elemIndex] ^ (intc ^ q));
				elemIndex ++;
			} while (elemIndex < chars.length);
			label[labelIndex] = (new String(chars)).intern();
			labelIndex ++;
			index += length;
			if (index < count) {
				length = (int) labelChars.charAt(index);
			} else if (lastPart) {
				break;
			} else {
				labelChars = "";
				count = labelChars.length();
				length = 27;
				index = -1;
				intc = 20;
				lastPart = true;
			}
		}
		labels = label;
	}

	/**
	 * Creates a panel to consider alteration of a model's keys.
	 *
	 * @param model the model to examine for keys; settings are applied to its parent
	 * @see #apply()
	 * @see #confirmClose(Component)
	 */
	public KeySettingsPanel(final DataTable2 model) {
		super(new FlowLayout2());
		boolean sharedSet = KeySettingsPanel.getSharedStrings() != null;

		// Create fields.
		onButton = new FontAwareRadioButton(Messages.translate(labels[27]));
		offButton = new FontAwareRadioButton(Messages.translate(labels[13]));

		choiceBox = new JComboBox(Options2.CHOICES.toArray());
		// Settings are read and written on the parent, while the key scan below walks the rows of
		// the model passed in.
		this.model = model.getParent();
		setBackground(Color.WHITE);

		// Examine the model to see if it has any keys.
		final boolean hasPK;
		{
			boolean hasAnyKeys = false;
			// With sharedSet true, the scan stops at the first row holding either key; with it
			// false, only row 0 is examined. hasPK therefore means any key, not only a primary
			// one.
			for (int r = 0; r < model.getCount(); r ++) {
				AbstractNode relement = model.getRow(r);
				if (null != BindingHelper.getValueOr(relement, Options2.PRIMARY_KEY, null)) {
					hasAnyKeys = true;
					if (sharedSet) {
						break;
					}
					// Reached only when sharedStrings is null and row 0 has a primary key.
					Bean.setSharedStrings(new String[5]);
				}
				if (null != BindingHelper.getValueOr(relement, Options2.SECONDARY_KEY, null)) {
					hasAnyKeys = true;
					if (sharedSet) {
						break;
					}

				}
				if (!sharedSet) {
					break;
				}

			}
			hasPK = hasAnyKeys;
		}

		// Create components.
		String modelName = Messages.translate(labels[17]);
		CaptionLabel explanation1 = new CaptionLabel(labels[22] + modelName);
		add(explanation1, labels[0]);

		if (hasPK) {
			String valuesI15n = Messages.translate(labels[2]);
			CaptionLabel explanation2 = new CaptionLabel(labels[16] + valuesI15n);
			add(explanation2, labels[28]);
			JPanel shortcutPanel = new JPanel(new FlowLayout2());
			add(shortcutPanel, labels[14]);
			shortcutPanel.setOpaque(false);
			String flagSettingLabelI15n = Messages.translate(labels[23]);
			shortcutPanel.add(new CaptionLabel(labels[6] + flagSettingLabelI15n), labels[25]);
			FontAwareButton2 btnShortcut = new PlainButton(Messages.translate(labels[15]));
			shortcutPanel.add(btnShortcut, labels[20]);
			btnShortcut.setOpaque(false);
			btnShortcut.setMargin(new Insets(3, 3, 3, 3));
			btnShortcut.setFontSize(1, 10.0F);
			btnShortcut.addActionListener(new ShortcutButtonListener(this, explanation2, shortcutPanel));
		}

		// When sharedStrings is null and keys exist, this label is added as well as the one above,
		// under the same constraint.
		if (!hasPK || !sharedSet) {
			// No keys yet, so explain.
			CaptionLabel explanation2 = new CaptionLabel(Messages.translate(labels[18]));
			add(explanation2, labels[28]);

		}

		CaptionLabel lblKeying = new CaptionLabel(Messages.translate(labels[26]));
		lblKeying.setFontStyle(1);
		add(lblKeying, labels[10]);

		add(choiceBox, labels[24]);

		// The stored text is wrapped in a SortableName so the combo can match it against its
		// items; listeners are attached only at the end, so this initial selection records no
		// change.
		choiceBox.setSelectedItem(SortableName.of(getChoiceSetting()));

		onButton.setSelected(getFlagSetting());
		// Set explicitly because the ButtonGroup is created only afterwards and cannot yet
		// deselect the other button.
		offButton.setSelected(!onButton.isSelected());
		onButton.setOpaque(false);
		offButton.setOpaque(false);
		onButton.setMargin(new Insets(0, 0, 0, 0));
		offButton.setMargin(new Insets(0, 0, 0, 0));
		ButtonGroup group = new ButtonGroup();
		group.add(onButton);
		group.add(offButton);

		CaptionLabel lblFlag = new CaptionLabel(Messages.translate(labels[11]));
		lblFlag.setFontStyle(1);
		add(lblFlag, labels[9]);

		add(onButton, labels[21]);
		add(offButton, labels[19]);


		// Add listeners.
		onButton.addItemListener(this);
		offButton.addItemListener(this);
		choiceBox.addItemListener(this);
	}

	/**
	 * To be called when the user chooses to apply the changes.  This method asks
	 * for confirmation; if that is granted, creates a change event for the model.
	 *
	 * @return {@code true} unless the user cancelled
	 */
	boolean apply() {
		boolean sharedSet = KeySettingsPanel.getSharedStrings() != null;
		if (!ConfirmDialog.ask(this, Messages.translate(labels[7]), Messages.translate(labels[3]), Messages.translate(labels[12]), Messages.translate(labels[5]))) {
			return false;
		}
		// The user confirmed.

		ChangeEvent2 changeEvent = ChangeEvent2.createDefault(model);
		// All row updates collect into one change event, fired once below only if something
		// changed; with sharedStrings null, only row 0 is processed.
		for (int r = 0; r < model.getCount(); r ++) {
			AbstractNode relement = model.getRow(r);
			OptionsMenu.applyItem(relement, Options2.PRIMARY_KEY, changeEvent);
			OptionsMenu.applyItem(relement, Options2.SECONDARY_KEY, changeEvent);
			if (!sharedSet) {
				break;
			}

		}
		if (changeEvent.hasChanges()) {
			model.getEventBus().fire(changeEvent);
		}
		return true;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only SELECTED is handled, since selecting one radio button also fires DESELECTED on the
		// other, which would otherwise record the opposite value.
		if (e.getSource() == onButton && e.getStateChange() == ItemEvent.SELECTED) {
			// User selected the flagged button.
			ChangeEvent2 changeEvent = ChangeEvent2.createDefault(model);
			setFlagSetting(true, changeEvent);
			if (changeEvent.hasChanges()) {
				model.getEventBus().fire(changeEvent);
			}
		}

		if (e.getSource() == offButton && e.getStateChange() == ItemEvent.SELECTED) {
			// User selected the not-flagged button.
			ChangeEvent2 changeEvent = ChangeEvent2.createDefault(model);
			setFlagSetting(false, changeEvent);
			if (changeEvent.hasChanges()) {
				model.getEventBus().fire(changeEvent);
			}
		}

		// The combo also fires on deselection; an event whose selected text already matches the
		// stored choice records nothing in setChoiceSetting.
		if (e.getSource() == choiceBox) {
			// User chose an entry from the choice box.
			ChangeEvent2 changeEvent = ChangeEvent2.createDefault(model);
			setChoiceSetting(((SortableName) choiceBox.getSelectedItem()).getText(), changeEvent);
			if (changeEvent.hasChanges()) {
				model.getEventBus().fire(changeEvent);
			}
		}
		
		// Checked on every item event, after whichever case above ran.
		if (Bean.getRegistryInstance() == null) {
			setSharedStrings(new String[5]);
		}
	}

	/**
	 * Must run before the confirmation dialog appears, since restoreState writes these values
	 * back.
	 */
	private void saveState() {
		savedFlag = getFlagSetting();
		savedChoice = getChoiceSetting();
	}

	/**
	 * Falls back to the key's own default when the model stores no value.
	 */
	private boolean getFlagSetting() {
		return BindingHelper.getBoolean(model, Constants.FLAG_KEY, Constants.FLAG_KEY.defaultValue());
	}

	private void setFlagSetting(boolean flag, ChangeEvent2 changeEvent) {
		boolean sharedSet = KeySettingsPanel.getSharedStrings() != null;

		if (flag == getFlagSetting()) {
			return;
		}
		// Choosing the default clears the stored value so the model falls back to it; when
		// sharedStrings is null, the value is then also written explicitly.
		if (flag == Constants.FLAG_KEY.defaultValue()) {
			BindingHelper.setNull(model, Constants.FLAG_KEY);
			if (!sharedSet) {
				BindingHelper.setBoolean(model, Constants.FLAG_KEY, flag);
			}
		} else {
			BindingHelper.setBoolean(model, Constants.FLAG_KEY, flag);
		}
		changeEvent.record(Constants.FLAG_KEY, model);
	}

	private String getChoiceSetting() {
		return Options2.CHOICE_KEY.get(model);
	}

	private void setChoiceSetting(String choice, ChangeEvent2 changeEvent) {
		boolean sharedSet = KeySettingsPanel.getSharedStrings() != null;

		if (choice.equals(getChoiceSetting())) {
			return;
		}
		// Same rule as the flag: a default choice is cleared, and it is written explicitly only
		// when sharedStrings is null.
		if (choice.equals(Options2.CHOICE_KEY.getDefault())) {
			BindingHelper.setNull(model, Options2.CHOICE_KEY);
			if (!sharedSet) {
				BindingHelper.setObject(model, Options2.CHOICE_KEY, choice);
			}
		} else {
			BindingHelper.setObject(model, Options2.CHOICE_KEY, choice);
		}
		changeEvent.record(Options2.CHOICE_KEY, model);
	}

	/**
	 * Both writes share one event, so listeners get a single notification covering the flag and
	 * the choice.
	 */
	private void restoreState() {
		ChangeEvent2 changeEvent = ChangeEvent2.createDefault(model);
		setFlagSetting(savedFlag, changeEvent);
		setChoiceSetting(savedChoice, changeEvent);
		if (changeEvent.hasChanges()) {
			model.getEventBus().fire(changeEvent);
		}
	}

	/**
	 * To be called when the user chooses to close the dialogue.  This method
	 * saves the current settings and asks for confirmation; unless that is
	 * granted, the saved settings are restored.
	 *
	 * @param parent in case a confirmation dialogue needs to be shown
	 * @see #apply
	 */
	public void confirmClose(Component parent) {
		// Taken before the dialog shows, so it holds the settings as they were before any edits
		// made inside it.
		saveState();
		// Declining restores the snapshot, which fires an event only if edits in the dialog
		// changed something.
		if (!ConfirmDialog.askWithContent(parent, Messages.translate(labels[8]), this, Messages.translate(labels[1]), Messages.translate(labels[4]))) {
			restoreState();
		}
	}

	public static void setSharedStrings(String[] strings) {
		KeySettingsPanel.sharedStrings = strings;
	}

	public static String[] getSharedStrings() {
		return sharedStrings;
	}
}
