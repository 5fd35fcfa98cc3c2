/*
 * Abstract base whose subclasses supply execute. It also keeps one shared static text, empty until
 * error replaces it.
 */
package com.quarelia;

public abstract class TextHolder {

    static {
        // The field has no initializer, so the empty string set here is not overwritten
        // afterwards.
        if (TextHolder.refresh() == null) TextHolder.error("");
    }

	abstract Descriptor execute();

	private static String text;

	public static void error(String text) {
		TextHolder.text = text;
	}

	public static String refresh() {
		return text;
	}

}
