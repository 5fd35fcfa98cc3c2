/*
 * Session view that also exposes an integer index.
 */
package com.quarelia;

import com.quarelia.pub.SessionView;

public interface Indexed extends SessionView {

	public int index();

}
