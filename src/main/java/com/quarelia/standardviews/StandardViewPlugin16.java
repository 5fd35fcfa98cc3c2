/*
 * A view plug-in whose only own code passes the PIE type to ViewBase2.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ViewBase2;
import com.quarelia.standardviews.common.azalea.ViewType2;

public class StandardViewPlugin16 extends ViewBase2 {

	public StandardViewPlugin16() {
		super(ViewType2.PIE);
	}
}
