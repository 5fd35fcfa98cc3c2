package com.quarelia;

/**
 * The tag of a view within the defaults of its table: the key that the view's own flags are kept under there (the
 * zoom preview's shown flag, StandardViews3.flags).
 */
public final class ViewTag {

	public final Key2 key;

	public ViewTag(Key2 key) {
		this.key = key;
	}
}
