/*
 * Abstract base with no state or logic of its own; lifecycle checks, locale, formatting, keyed
 * caching and translation are all left to subclasses to implement.
 */
package com.quarelia.util;

import java.util.Locale;
import java.util.function.Supplier;

public abstract class TextContext {

	protected abstract void onStart();

	protected abstract boolean isRunning();

	protected abstract void onStop();

	protected abstract void reset();

	protected abstract boolean isEnabled();

	protected abstract Locale getLocale();

	protected abstract String format(String string, Object[] values, boolean applyGrammar, boolean button);

	protected abstract <T> T cached(Object key, Supplier<T> creator);

	protected abstract String translate(String string);

}
