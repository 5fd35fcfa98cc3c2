/*
 * A scroll pane whose scroll bars come from ViewportScrollBar.createBasicScrollBar, with true for
 * vertical and false for horizontal. Static wrap helpers put a component into a PlainScrollPane,
 * using as-needed policies for both bars unless others are given. installScrollBars, applyTheme
 * and installLayout are separate steps a caller runs to reset bars, apply the theme or swap the
 * layout.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class ScrollPane extends ScrollableContainer {

	public ScrollPane() {
		super();
	}

	public ScrollPane( Component view, int vsbPolicy, int hsbPolicy ) {
		super( view, vsbPolicy, hsbPolicy );
	}

	public ScrollPane( Component view ) {
		super( view );
	}

	@Override
	public JScrollBar createVerticalScrollBar() {
		return ViewportScrollBar.createBasicScrollBar( true );
	}

	@Override
	public JScrollBar createHorizontalScrollBar() {
		return ViewportScrollBar.createBasicScrollBar( false );
	}

	public void installScrollBars() {
		// Replaces both current bars with new ones from the factory methods above, dropping any
		// settings made on the old bars.
		this.setVerticalScrollBar( createVerticalScrollBar() );
		this.setHorizontalScrollBar( createHorizontalScrollBar() );
	}

	public static ScrollPane wrap( Component comp ) {
		return wrap( comp, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
	}

	public static ScrollPane wrap( Component comp, int verticalScrollBarPolicy, int horizontalScrollBarPolicy ) {
		return new PlainScrollPane( comp, verticalScrollBarPolicy, horizontalScrollBarPolicy );
	}

	/** Takes the current theme's look: the scroll pane and its scroll bars are updated to the theme. */
	public void applyTheme() {
		ComponentUtil.applyTheme( this );
	}

	public void installLayout() {
		// The layout is given this pane, so it is meant for this pane only.
		this.setLayout( new ScrollPaneSizeLayout( this ) );
	}

}
