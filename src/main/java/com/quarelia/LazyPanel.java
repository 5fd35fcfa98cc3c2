package com.quarelia;

/**
 * A {@link BasePanel} whose components are built by buildUi when it is first shown.
 */
public class LazyPanel extends BasePanel {

	public LazyPanel() {
		super();
	}

	public LazyPanel(Object owner) {
		super(owner);
	}
}
