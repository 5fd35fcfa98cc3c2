package com.quarelia.pub;

import java.util.List;

/**
 * A view that brings its own controls: the components it adds to its window's menu and to its toolbar panel,
 * and the data it refreshes when its window asks.
 */
public interface ReportPeriod {

	/** Refreshes the data that the view shows. */
	void refreshData();

	/** The components that the view adds to its window's menu: components, or bound buttons. */
	List<Object> getMenuComponents();

	/** The components that the view adds to its toolbar panel: components, or bound buttons. */
	List<Object> getChildComponents();
}
