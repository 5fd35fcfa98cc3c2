package com.quarelia;

import java.awt.Component;

/**
 * Builds the rows of a settings form for its owner panel (AnalyticsSettingsPanel.createControls): a
 * {@link FormPanel} that takes labelled rows and whole-width components, is built and finished, and is then handed
 * to the owner as the content of a section. (The slot-layout builder of ComponentHostPanel is {@link LayoutBuilder2}.)
 */
public class LayoutBuilder extends FormPanel {

	private static final long serialVersionUID = 1L;

	public LayoutBuilder(Object owner) {
		super(owner);
	}

	/** Adds the component across the form's width, in a row of its own named by the given name. */
	public void add(Component component, String name) {
		addRow(component).setName(name);
	}

	/** Builds the form once, as {@link #buildUi(FormPanel)} does for a nested form. */
	public void build() {
		buildUi(getParentForm());
	}
}
