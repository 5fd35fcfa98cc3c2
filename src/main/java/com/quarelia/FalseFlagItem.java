package com.quarelia;

class FalseFlagItem extends AbstractOption {
	final OptionGroup owner;

	FalseFlagItem(OptionGroup owner, String caption, OptionSource source) {
		super( caption, source );
		this.owner = owner;
	}

	@Override
	protected boolean isFirstOptionOn() {
		return false;
	}

	@Override
	protected boolean isSecondOptionOn() {
		return false;
	}

	@Override
	protected boolean isThirdOptionOn() {
		return false;
	}

}
