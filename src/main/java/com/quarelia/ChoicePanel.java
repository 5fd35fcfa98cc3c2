/*
 * Builds the Swing controls for a list-valued setting inside a SettingPanel: one radio button per
 * value, a checkbox for a BooleanSetting, or a combo box. Every control built is kept in a list
 * that getControls returns. The constructor and onChange both call buildChoiceControls with true,
 * so those paths always produce radio buttons. onChange rebuilds from scratch by removing every
 * child and building again. Layout constraints and the checkbox message key come from a static
 * string table filled when the class loads.
 */
package com.quarelia;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import com.quarelia.util.Messages;

public class ChoicePanel extends SettingPanel {

	/**
	 * Holds only the controls from the latest build, because each build clears it first.
	 */
	private ArrayList<JComponent> controls = new ArrayList<JComponent>();

	public ChoicePanel(DataTable table, ListOption choice, OptionSource group) {
		super(table, choice, group);

		buildChoiceControls(true);
	}

	private void buildChoiceControls(boolean showAllValues) {

		controls.clear();

		ListOption choice = (ListOption)getSetting();
		// Picks the control that starts selected; for example, index 2 with three values selects
		// the third radio button.
		int currentValueIndex = choice.getIndex();
		String[] values = choice.getValues();

		if (showAllValues) {
			// Create radio buttons
			ButtonGroup radioGroup = new ButtonGroup();
			// All buttons share one ButtonGroup, so selecting one clears the others.
			for (int v = 0; v < values.length; v++) {

				// Each listener receives its own loop index, so a click reports which value
				// position was chosen.
				final int thisV = v;
				JRadioButton radioButton = new FontAwareRadioButton(values[v]);
				radioButton.setMargin(new Insets(0, 0, 0, 0));
				radioGroup.add(radioButton);

				if (currentValueIndex == v)
					radioButton.setSelected(true);

				radioButton.setOpaque(false);

				radioButton.addActionListener(new RadioActionListener(this, choice, values, thisV));

				controls.add(radioButton);
				add(radioButton, strings[0]);
			}
		} else if (choice instanceof BooleanSetting) {
			// create checkbox
			JCheckBox checkbox = new ThemedCheckBox(Messages.getMessage(strings[3]));
			
			if (currentValueIndex == 0)
				checkbox.setSelected(true);
			
			checkbox.addActionListener(new CheckBoxActionListener(this, choice, checkbox));
			checkbox.setSelected(((BooleanSetting)choice).currentValue);
			checkbox.setOpaque(false);
			checkbox.setMargin(new Insets(0, 0, 0, 0));
			checkbox.setBorder(null);

			controls.add(checkbox);
			add(checkbox, strings[1]);
		} else {
			// create combo box
			JComboBox comboBox = new JComboBox(values);
			comboBox.addActionListener(new OptionSelectListener(this, choice, values, comboBox));
			comboBox.setSelectedIndex(currentValueIndex);
			controls.add(comboBox);
			add(comboBox, strings[2]);
		}
	}

	private void rebuildControls() {

		// buildChoiceControls clears only the list and not the panel, so without removeAll the old
		// buttons would stay on screen beside the new ones.
		this.removeAll();
		buildChoiceControls(true);
	}

	@Override
	public boolean onChange(ChangeEvent2 event) {
		QueryItem setting = getSetting();
		// A missing setting, or one that is not a ListOption, returns true and leaves the controls
		// alone; buildChoiceControls casts to ListOption and would fail on anything else.
		if (setting == null)
			return true;

		if (setting instanceof ListOption == false)
			return true;

		// Rebuilding picks up both the current values and the current index, then returns false.
		rebuildControls();
		return false;
	}
	
	@Override
	protected Collection<JComponent> getControls() {
		return controls;
	}

	/**
	 * Slots 0 to 2 are used as layout constraints for the radio, checkbox and combo branches, and
	 * slot 3 as the checkbox's message key.
	 */
	private static final String[] strings = new String[4];

	static {
		// Constant strings are stored XOR-encoded in two packed blocks
		int count = unpackStrings("", '\u0010', 55, 0);
		unpackStrings("", '\u0010', 42, count);
	}

	// Each block holds chunks, each following one preceded by its length character
	private static int unpackStrings(String packed, int length, int key, int count) {
		if (packed.isEmpty()) return count;
		int start = 0;
		while (true) {
			char[] chars = packed.substring(start, start + length).toCharArray();
			int i = 0;
			do {
				// Every character is XORed with the key combined with a position mask, so the same
				// key gives different masks along a chunk.
				chars[i] = (char) (chars[i] ^ (key ^ maskAt(i)));
				i++;
			} while (i < chars.length);
			strings[count++] = new String(chars).intern();
			start += length;
			if (start >= packed.length())
				return count;
			// After each chunk, one character gives the length of the next chunk, and the loop
			// ends once start reaches the end of the block.
			length = packed.charAt(start);
			start++;
		}
	}

	/**
	 * The mask depends only on index modulo 7, so positions 0 and 7 share a mask.
	 */
	private static int maskAt(int index) {
		switch (index % 7) {
			case 0:
				return 37;
			case 1:
				return 52;
			case 2:
				return 66;
			case 3:
				return 31;
			case 4:
				return 62;
			case 5:
				return 52;
			default:
				return 28;
		}
	}
}
