package com.quarelia.standardviews;

import com.quarelia.StyledComponent;

/** The label of a grid cell: a styled label whose text layouts come from the renderer's shared cache. */
@SuppressWarnings("serial")
class CachedLabel extends StyledComponent {

	CachedLabel() {
		super();
	}
}
