/*
 * A grid view whose update first applies the ViewCommand bound to this panel and only then runs
 * the inherited update.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.GridView;

public class PieChartPanel extends GridView {

	public final ViewCommand helper = ViewCommand.create(this);

	public PieChartPanel(AzaleaLayerRef ref) {
		super(ref);
	}

	@Override
	public void onUpdate() {
		helper.apply();
		super.onUpdate();
	}

}
