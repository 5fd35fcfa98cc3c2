package com.quarelia;

/**
 * A formula function that has a name of its own for the user: the name that scripts write for it
 * ({@link #getFunctionName()}) and the one that messages show ({@link #getDisplayName()}).
 */
public interface NamedFunction<T> extends Function2<T> {

	String getFunctionName();

	String getDisplayName();
}
