/*
 * View provider for the pivot view type; all behaviour comes from ViewBase2.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ViewBase2;
import com.quarelia.standardviews.common.azalea.ViewType2;

public class PivotViewProvider extends ViewBase2 {

	public PivotViewProvider() {
		super(ViewType2.PIVOT);
	}
}
