/*
 * Cube selector whose dispose refreshes the outer query panel's selections and view before the
 * inherited disposal runs.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.CubeSelector;

class FlushTask extends CubeSelector<OlapCube> {

	final CubeQueryPanel outer;

	FlushTask(CubeQueryPanel outer, Callback4 callback) {
		super(callback);
		this.outer = outer;
	}

	@Override public void dispose() {
		outer.refreshSelections();
		outer.updateView();
		super.dispose();
	}
}
