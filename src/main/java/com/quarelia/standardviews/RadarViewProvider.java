/*
 * View provider for the radar view type; all behaviour comes from ViewBase2.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ViewBase2;
import com.quarelia.standardviews.common.azalea.ViewType2;

public class RadarViewProvider extends ViewBase2 {

	public RadarViewProvider() {
		super(ViewType2.RADAR);
	}
}
