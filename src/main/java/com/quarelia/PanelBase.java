package com.quarelia;

/**
 * The settings panels' name for {@link BasePanel}: a form built by buildUi whose owner is told of its changes.
 */
public class PanelBase extends BasePanel {

	public PanelBase() {
		super();
	}

	public PanelBase(Object owner) {
		super(owner);
	}
}
