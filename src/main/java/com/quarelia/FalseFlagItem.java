/*
 * An AbstractOption menu item for the results context menu whose three option checks always report
 * off.
 */
package com.quarelia;

class FalseFlagItem extends AbstractOption {
	final ResultsContextMenu owner;

	FalseFlagItem(ResultsContextMenu owner, String caption, ViewContext2 source) {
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
