package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ViewBase2;
import com.quarelia.standardviews.common.azalea.ViewType2;

public class TagViewProvider extends ViewBase2 {

	public TagViewProvider() {
		super(ViewType2.TAG);
	}
}
