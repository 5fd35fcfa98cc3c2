package com.quarelia;

/** The page's timer tick (a browser session's timer callback): the browser's heartbeat listeners hear it. */
class TimerListener2 implements TextMapper {

	final BrowserSession owner;

	TimerListener2(BrowserSession owner) {
		this.owner = owner;
	}

	@Override
	public String transform(String text) {
		owner.owner.host.heartbeat.fireStateChanged();
		return text;
	}
}
