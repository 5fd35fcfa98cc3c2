package com.quarelia;

import javax.swing.JComponent;

/**
 * A component of a view that is painted in a theme for the state the view keeps under a key (standardviews.OwnedView
 * hands it its owner's state before each paint). A second class beside {@link ViewComponent}, the document component,
 * whose seven-argument form such views don't take.
 */
public class ViewComponent2 extends JComponent {

	/** The name of the theme the component is painted in. */
	private final String theme;

	/** The key of the view state the component shows; null until one is set. */
	private Key2 viewState;

	public ViewComponent2(String theme) {
		this.theme = theme;
	}

	public void setViewState(Key2 viewState) {
		this.viewState = viewState;
	}
}
