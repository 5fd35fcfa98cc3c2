package com.quarelia.standardviews;

import java.awt.Rectangle;

/**
 * The state that an action leaves on an {@link ActionTarget}: the area of the view that it left to be repainted
 * once the selection settles ({@link OwnerSelectionListener}).
 */
class ActionState {

	/** The area to repaint; null where there is none. */
	Rectangle dirtyArea;
}
