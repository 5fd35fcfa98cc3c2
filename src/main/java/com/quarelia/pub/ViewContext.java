package com.quarelia.pub;

import com.quarelia.PanelSource;

/**
 * A view as the helpers that style its content see it: the store of its style options (fill and stroke colours).
 */
public interface ViewContext {

	/** The store of the view's style options. */
	PanelSource getStyle();
}
