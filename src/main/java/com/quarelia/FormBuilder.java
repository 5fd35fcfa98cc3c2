package com.quarelia;

/**
 * A form that a panel builds its rows in and hands on to be laid out (TagEditorPanel's toolbar,
 * AbstractLoadableListPanel's row, ErrorLinkTask.accept): a {@link FormPanel} over its owner.
 */
public class FormBuilder extends FormPanel {

	public FormBuilder(Object owner) {
		super(owner);
	}
}
