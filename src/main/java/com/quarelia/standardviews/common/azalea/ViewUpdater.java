/*
 * When run, schedules an UpdateTask2 wrapping this updater through EdtUtil.invokeLater2 rather
 * than updating directly.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.EdtUtil;

class ViewUpdater implements Runnable {

	final MeasureOverridesPanel host;

	ViewUpdater(MeasureOverridesPanel host) {
		this.host = host;
	}
	
	@Override
	public void run() {			
		EdtUtil.invokeLater2(new UpdateTask2(this));
	}
}
