package com.quarelia;

import java.awt.Component;

import javax.swing.JScrollBar;

/**
 * A scrolling container that can be scrolled by dragging: it names its scroll bars and their policies and scrolls its view.
 */
public interface ScrollListener {
	/** The vertical scroll bar, or null where there is none. */
	JScrollBar getVerticalScrollBar();

	/** The horizontal scroll bar, or null where there is none. */
	JScrollBar getHorizontalScrollBar();

	/** One of the {@link javax.swing.ScrollPaneConstants} vertical scroll bar policies. */
	int getVerticalScrollBarPolicy();

	/** One of the {@link javax.swing.ScrollPaneConstants} horizontal scroll bar policies. */
	int getHorizontalScrollBarPolicy();

	/** The component that shows the scrolled view. */
	Component getScrollComponent();

	/** Scrolls the view by the given amount in the given directions. */
	void scrollBy(int amount, ScrollDirection vertical, ScrollDirection horizontal);

}
