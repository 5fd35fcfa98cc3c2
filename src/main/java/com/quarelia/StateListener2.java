package com.quarelia;

/** The page's report that its load state changed (a browser session's state callback): the browser's state listeners hear it. */
class StateListener2 implements TextMapper {

	final BrowserSession owner;

	StateListener2(BrowserSession owner) {
		this.owner = owner;
	}

	@Override
	public String transform(String text) {
		owner.owner.host.stateEvents.fireStateChanged();
		return text;
	}
}
