package com.quarelia;

import javax.swing.JComponent;
import javax.swing.Scrollable;

public class ScrollSupport {

	public static JComponent wrapScrollable(JComponent component, boolean disableScrolling) {
		// A scroll container supplies its own scroll view
		if (component instanceof ZoomPanViewport) {
			return ((ZoomPanViewport) component).getScrollPane();
		}

		// If it's not a scrollable component then return it as is
		if (!(component instanceof Scrollable)) {
			return component;
		}

		if (component instanceof ScrollableView) {
			if (!disableScrolling && ((ScrollableView) component).canScrollDown()) {
				return component;
			}

			// Components with scroll step 2 get a table scroll pane
			ScrollableView scrollable = (ScrollableView) component;
			if (scrollable.getScrollStep() == 2) {
				return new TableScrollPane(component, false);
			}
		}

		// Otherwise wrap in a ScrollPane
		return new ScrollPane(component);
	}
}
