package com.quarelia;

/** The page's report of an error (a browser session's error callback): the browser is marked as failed and shows the text as its message. */
class ErrorListener2 implements TextMapper {

	final BrowserSession owner;

	ErrorListener2(BrowserSession owner) {
		this.owner = owner;
	}

	@Override
	public String transform(String text) {
		owner.owner.host.setErrorState(true);
		owner.owner.host.setMessage(text);
		return text;
	}
}
