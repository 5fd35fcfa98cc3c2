package com.quarelia;

import java.awt.Component;

/** The owner of a view that hands the keyboard focus to the view's component for it (FocusRequester2). */
public class FocusHost {

	/** The view whose component gets the focus. */
	public final View view;

	public FocusHost(View view) {
		this.view = view;
	}

	/** A view and the component of it that takes the keyboard focus. */
	public static class View {

		public Component focusComponent;
	}
}
