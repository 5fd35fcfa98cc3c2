package com.quarelia;

/**
 * The format chooser of a form that publishes a document ({@link DocumentFormatPanel}): a {@link FormatChooserPanel}
 * shown inside that form, laid out as the form is.
 */
public class FormatChooser extends FormatChooserPanel {

	public FormatChooser(FormPanel parent, Callback4 displayInfo, com.quarelia.pub.EditorFactory target, NameFilter3[] choices,
			NameFilter3 defaultChoice, boolean required, boolean optional) {
		super(displayInfo, target, choices, defaultChoice, required, optional);
		setParentForm(parent);
	}
}
