/*
 * Callback interface whose one method, apply, receives a ViewportHost value.
 */
package com.quarelia;

public interface ViewportListener {

	void apply(ViewportHost value);
}
