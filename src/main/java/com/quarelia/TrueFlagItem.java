package com.quarelia;

class TrueFlagItem extends AbstractOption {
	final OptionGroup owner;

	TrueFlagItem(OptionGroup owner, String caption, OptionSource source) {
		super( caption, source );
		this.owner = owner;
	}

	@Override
	protected boolean isFirstOptionOn() {
		return true;
	}

	@Override
	protected boolean isSecondOptionOn() {
		return true;
	}

	@Override
	protected boolean isThirdOptionOn() {
		return true;
	}

}
