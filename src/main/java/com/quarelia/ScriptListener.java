package com.quarelia;

/** The page's report that its scripts ran (a browser session's script callback): the browser's script listeners hear it. */
class ScriptListener implements TextMapper {

	final BrowserSession owner;

	ScriptListener(BrowserSession owner) {
		this.owner = owner;
	}

	@Override
	public String transform(String text) {
		owner.owner.host.scriptListeners.fireStateChanged();
		return text;
	}
}
