package com.quarelia;

import java.awt.Component;

/**
 * A scrolling container that can be scrolled by dragging: it names its scroll bar policies and scrolls its view.
 */
public interface ScrollListener {

	/** One of the {@link javax.swing.ScrollPaneConstants} vertical scroll bar policies. */
	int getVerticalScrollBarPolicy();

	/** One of the {@link javax.swing.ScrollPaneConstants} horizontal scroll bar policies. */
	int getHorizontalScrollBarPolicy();

	/** The component whose coordinates a drag is measured in. */
	Component getComponent();

	/** Scrolls the view by the given distance in the given directions. */
	void scroll(int distance, ScrollDirection horizontal, ScrollDirection vertical);
}
