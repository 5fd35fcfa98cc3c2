package com.quarelia;

/** The lookup combo box's UI as the filter of its list (LookupFilterListener refreshes it as its field's text changes). */
public class LookupFilterView extends LookupComboBoxUI {

	public LookupFilterView(LookupComboBox lookupComboBox) {
		super(lookupComboBox);
	}
}
