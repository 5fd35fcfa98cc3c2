/*
 * Callback interface through which a Session2 reports values, errors and completion.
 */
package com.quarelia.util;

public interface ResultListener<A extends Chain<A,B>, B extends HashedValue<A,B>> {
	void onValue(Session2<A, B> session, A value);
	void onError(Session2<A, B> session, ContextualException e);
	void onDone(Session2<A, B> session);
}
