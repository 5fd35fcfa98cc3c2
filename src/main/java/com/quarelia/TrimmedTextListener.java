/*
 * On commit, stores the trimmed text-field contents in the item's string option, using null for
 * blank input, then pushes the option to the item's source.
 */
package com.quarelia;

class TrimmedTextListener implements CommitListener {
	
	final TextDataItem outer;
	
	TrimmedTextListener(TextDataItem outer) {
		this.outer = outer;
	}
	
	@Override
	public void commitText() {
		StringOption s = (StringOption) outer.getOption();
		s.currentValue = outer.textField.getText().trim();
		if(s.currentValue.length() == 0) s.currentValue = null;
		outer.source.updateItem(s, SearchFormUpdater.stateTop, true);
	}
	
	@Override
	public boolean isEnabled() {
		return !outer.readOnly;
	}
}
