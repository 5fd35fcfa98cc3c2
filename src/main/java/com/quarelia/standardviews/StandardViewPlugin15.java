/*
 * A view plug-in whose only own code passes the BAR_AND_LINE type to ViewBase2.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ViewBase2;
import com.quarelia.standardviews.common.azalea.ViewType2;

public class StandardViewPlugin15 extends ViewBase2 {

	public StandardViewPlugin15() {
		super(ViewType2.BAR_AND_LINE);
	}
}
