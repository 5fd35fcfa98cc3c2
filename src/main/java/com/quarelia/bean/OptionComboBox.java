/*
 * Combo box editor that shows a labels array and maps the selected label back to the value at the
 * same index of a parallel values array. The constructor and setOptions replace values, labels and
 * default together, and setOptions also rebuilds the model, so index i always links labels[i] to
 * values[i]. A null or unmatched selection falls back to the default value.
 */
package com.quarelia.bean;

import com.quarelia.FeatureFlags2;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

@SuppressWarnings("serial")
public class OptionComboBox extends JComboBox implements ValueEditor {

	private Object[] values;
	private String[] labels;
	private Object defaultValue;
	
    public OptionComboBox(Object[] values, String[] labels, Object defaultValue) {
    	super(labels);
    	this.values = values;
    	this.labels = labels;
    	this.defaultValue = defaultValue;
    	setEditable(false);

    	// In sandboxed mode the box is drawn without a background or border.
    	if(FeatureFlags2.isSandboxed()) {
    		setOpaque(false);
    		setBorder(null);
    	}
    }

	@Override
	public JComponent getComponent2() {
		return this;
	}

	@Override
	public Object getValue() {
		// The lookup compares labels with equals and returns the first match, so duplicate labels
		// resolve to the earlier value; labels needs at least values.length entries.
		String name = (String) getSelectedItem();
		if (name == null) {
			return defaultValue;
		}
		for (int i = 0; i < values.length; i++) {
			if (labels[i].equals(name)) {
				return values[i];
			}
		}
		return defaultValue;
	}

	@Override
	public void setListener(FieldBinding validation) { }

	private static final String prefix = decrypt("");

	@Override
	public void setValue(Object val) {
		// A null argument selects the default value; a match counts when it is the same reference
		// or when equals returns true.
		if (val == null) val = defaultValue;
		for (int i = 0; i < values.length; i++) {
			if (values[i] == val || values[i] != null && values[i].equals(val)) {
				setSelectedItem(labels[i]);
				return;
			}
		}
		// For an unmatched value, a line is written to stderr and the first entry is selected
		// instead.
		System.err.println(prefix + val);
		setSelectedIndex(0);
	}

	@Override
	public boolean isModified() {
		
		return true;
	}
	@SuppressWarnings("unchecked")
	public void setOptions(Object[] values, String[] labels, Object defaultValue) {
		this.values = values;
		this.labels = labels;
		this.defaultValue = defaultValue;
		// A fresh model is built from the new labels, so the old selection is dropped.
		setModel(new DefaultComboBoxModel(labels));
	}

	/**
	 * Reverses the XOR encoding of embedded text.
	 */
	private static String decrypt(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0: mask = 107; break;
			case 1: mask = 78; break;
			case 2: mask = 22; break;
			case 3: mask = 101; break;
			case 4: mask = 116; break;
			case 5: mask = 95; break;
			default: mask = 49; break;
			}
			chars[i] = (char) (chars[i] ^ (19 ^ mask));
		}
		return new String(chars).intern();
	}
}
