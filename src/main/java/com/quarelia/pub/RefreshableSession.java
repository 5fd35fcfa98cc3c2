/*
 * Extends the session view with a single refresh operation.
 */
package com.quarelia.pub;

public interface RefreshableSession extends SessionView {

	void refresh5();
	
}
