package com.quarelia;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A component of a view that is painted in a theme for the state the view keeps under a key (standardviews.OwnedView
 * hands it its owner's state before each paint), or painted at a given size (standardviews.CachedRenderView). A second class beside {@link ViewComponent}, the document component,
 * whose seven-argument form such views don't take.
 */
public class ViewComponent2 extends JComponent {

	/** The name of the theme the component is painted in. */
	private final String theme;

	/** The key of the view state the component shows; null until one is set. */
	private Key2 viewState;

	/** A component in no theme of its own (standardviews.CachedRenderView). */
	public ViewComponent2() {
		this(null);
	}

	public ViewComponent2(String theme) {
		this.theme = theme;
	}

	/** Paints the component at the given size onto g (a renderer's paint: the component is sized, then painted). */
	public void paint(Graphics g, int width, int height) {
		setSize(width, height);
		paint(g);
	}

	public void setViewState(Key2 viewState) {
		this.viewState = viewState;
	}
}
