package com.quarelia;

public class LinkOpener {

	private LinkOpener() {
	}

	/** Chooses the name in the selector; with notify, the selector passes the change on to its listeners. */
	public static void openLink(BaseSelector<?> selector, String name, boolean notify) {
		SelectorUtil.select(selector, name, notify);
	}
}
