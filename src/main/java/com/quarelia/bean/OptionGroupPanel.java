/*
 * Radio-button editor that combines fixed choices with one custom choice backed by a nested
 * ValueEditor. The constructor builds one button per map key, labeled by that key's map value,
 * records the button-to-value pairs, and then adds the custom button beside the nested editor's
 * component. getValue and setValue translate between the selected button and its value, falling
 * back to the nested editor for the custom choice. itemStateChanged enables that editor only while
 * the custom button is selected. Layout constraints and message keys come from a table built in
 * the class initializer.
 */
package com.quarelia.bean;

import com.quarelia.Dialogs;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.StringGridBagLayout;
import com.quarelia.util.Messages;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel which presents the user with a range of fixed options as well as a
 * field for entering custom information.
 */
public class OptionGroupPanel extends JPanel implements ValueEditor, ItemListener {
	
	/**
	 * Maps each fixed-option button to the value it stands for; the custom button is never a key.
	 */
	private final HashMap optionValues;
	private final JRadioButton customButton;
	private final ValueEditor valueEditor;
	/**
	 * isModified reads its title when nothing is selected, so setListener must be called before
	 * then.
	 */
	private FieldBinding validationContext;

	public OptionGroupPanel(HashMap options, String customLabel, ValueEditor valueEditor) {
		super(new StringGridBagLayout());
		this.optionValues = new HashMap();
		setOpaque(false);
		// One group makes all the buttons mutually exclusive, the custom one included.
		ButtonGroup buttonGroup = new ButtonGroup();
		
		// Buttons are added in the map's iteration order, which a HashMap does not fix.
		for (Iterator i = options.keySet().iterator(); i.hasNext();) {
			Object value = i.next();
			String label = (String) options.get(value);
			JRadioButton button = new FontAwareRadioButton(label);
			button.setOpaque(false);
			buttonGroup.add(button);
			button.addItemListener(this);
			add(button, strings[1]);
			this.optionValues.put(button, value);
		}

		this.valueEditor = valueEditor;
		customButton = new FontAwareRadioButton(customLabel);
		customButton.setOpaque(false);
		buttonGroup.add(customButton);
		customButton.addItemListener(this);
		add(customButton, strings[4]);
		add(valueEditor.getComponent2(), strings[2]);
	}


	@Override
	public void itemStateChanged(ItemEvent e) {
		// Deselect events are skipped; switching buttons also fires a SELECTED event for the new
		// button, and that event does the update.
		if (e.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		valueEditor.getComponent2().setEnabled(customButton.isSelected());
	}


	@Override
	public JComponent getComponent2() {
		return this;
	}


	@Override
	public Object getValue() {
		// A fixed choice returns its mapped value; with no button selected, the result is null.
		if (customButton.isSelected()) {
			return valueEditor.getValue();
		}
		for (Iterator i = optionValues.keySet().iterator(); i.hasNext();) {
			JRadioButton button = (JRadioButton) i.next();
			if (button.isSelected()) {
				return optionValues.get(button);
			}
		}
		return null;
	}


	@Override
	public void setListener(FieldBinding model) {
		validationContext = model;
	}


	@Override
	public void setValue(Object value) {
		
		for (Iterator i = optionValues.keySet().iterator(); i.hasNext();) {
			JRadioButton button = (JRadioButton) i.next();
			Object optionValue = optionValues.get(button);
			// Matches by identity or equals, so a null value selects a button mapped to null.
			if (optionValue == value || (optionValue != null && value != null && optionValue.equals(value))) {
				button.setSelected(true);
				return;
			}
		}

		// No fixed option matched, so the value goes to the nested editor and the custom button is
		// chosen.
		valueEditor.setValue(value);
		customButton.setSelected(true);
	}


	@Override
	public boolean isModified() {
		// A selected fixed option always counts as modified; with no button selected, a message
		// naming the field title is shown and false is returned.
		if (customButton.isSelected()) {
			return valueEditor.isModified();
		}
		for (Iterator i = optionValues.keySet().iterator(); i.hasNext();) {
			JRadioButton button = (JRadioButton) i.next();
			if (button.isSelected()) {
				return true;
			}
		}
		Dialogs.showMessage(this, Messages.get(strings[0]),
				Messages.format(strings[3],
						new Object[] { validationContext.getTitle() }));
		return false;
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 5;
		int position = -1;
		int key = 84;
		boolean secondPart = false;
		// segments are length-prefixed; each character is masked with the key and a seven-value pattern
		if (packedLength > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:		mask = 49;	break;
				case 1:		mask = 69;	break;
				case 2:		mask = 119;	break;
				case 3:		mask = 41;	break;
				case 4:		mask = 73;	break;
				case 5:		mask = 54;	break;
				default:	mask = 95;	break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = 31;
			position = -1;
			key = 76;
			secondPart = true;
		}
		strings = decoded;
	}
}
