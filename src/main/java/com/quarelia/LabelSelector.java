/*
 * Selector over expression-editor items that labels completion results with a static prefix before
 * their own label and anything else by its toString, treating a null item as the panel's none
 * value. After each change the panel updates its enabled states, and updateMenu mirrors the
 * selection onto a menu button.
 */
package com.quarelia;

import javax.swing.JLabel;

class LabelSelector extends ItemSelector {

	final ExpressionEditorPanel panel;

	/**
	 * Fixed once at class load and prepended to every completion result's label.
	 */
	private static final String textStrings;

	static {
		char[] a = "".toCharArray();
		int k = 0;
		if (a.length != 0) do {
			int mask;
			switch (k % 7) {
			case 0:
				mask = 54;
				break;
			case 1:
				mask = 69;
				break;
			case 2:
				mask = 69;
				break;
			case 3:
				mask = 62;
				break;
			case 4:
				mask = 85;
				break;
			case 5:
				mask = 120;
				break;
			default:
				mask = 58;
				break;
			}
			a[k] = (char) (a[k] ^ (0x51 ^ mask));
			k++;
		} while (k < a.length);
		textStrings = new String(a).intern();
	}

	LabelSelector(ExpressionEditorPanel panel, Object[] items) {
		super(items);
		this.panel = panel;
	}

	@Override
	protected LabeledItem toValueItem(Object item) {
		if (item == null) {
			item = ExpressionEditorPanel.NONE_VALUE;
		}
		if (item instanceof CompletionResult) {
			CompletionResult resultItem = (CompletionResult) item;
			return new LabeledItem<>(textStrings + resultItem.getLabel(), item);
		}

		return new LabeledItem<>(item.toString(), item);
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		panel.updateEnabledStates();
	}

	@Override
	protected FontAwareRadioButton createView(LabeledItem li, boolean radio) {
		FontAwareRadioButton button;
		// Completion results show the prefixed key; other values show their plain toString, so the
		// prefix never appears for them.
		if (li.value instanceof CompletionResult) {
			button = new FontAwareRadioButton(li.key, radio);
		} else {
			button = new FontAwareRadioButton(li.value.toString(), radio);
		}

		return button;
	}

	@Override
	protected void updateMenu(CheckBoxWidget button) {
		String[] labels = ListEditor.getKeys();
		if (button == null) {
			return;
		}

		Object selected = getSelectedItem();
		Object selectedValue = toValue(selected);
		// The button is raised only while something other than null or the none value is selected.
		button.setRaised(!isNoneValue(selectedValue));

		if (selected == null) {
			button.setOverrideText(null);
			if (labels != null)
				return;
		}

		if (button.getAccessory() != null) {
			// The accessory is cast to JLabel, so any other accessory type would throw
			// ClassCastException.
			JLabel label = (JLabel) button.getAccessory();
			label.setText(toValueItem(selectedValue).key);
			if (labels != null)
				return;
		}
		button.updateVisibility(new DisabledOverlayLabel(toValueItem(selectedValue).key));
	}

	/** Whether the value is the list's "none" entry, which a null item also stands for (see toValueItem). */
	private boolean isNoneValue(Object value) {
		return value == null || ExpressionEditorPanel.NONE_VALUE.equals(value);
	}
}
