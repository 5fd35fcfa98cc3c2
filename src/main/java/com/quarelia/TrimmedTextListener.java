package com.quarelia;

class TrimmedTextListener implements CommitListener {
	
	final SearchTextPanel outer;
	
	TrimmedTextListener(SearchTextPanel outer) {
		this.outer = outer;
	}
	
	@Override
	public void commitText() {
		SearchCriterion s = (SearchCriterion) outer.getCriterion();
		s.currentValue = outer.textField.getText().trim();
		if(s.currentValue.length() == 0) s.currentValue = null;
		outer.formUpdater.update(s, SearchFormUpdater.stateTop, true);
	}
	
	@Override
	public boolean isEnabled() {
		return !outer.readOnly;
	}
}
