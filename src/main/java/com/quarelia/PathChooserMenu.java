package com.quarelia;

import java.awt.Component;

/**
 * The path chooser of a list editor's popup (see {@link PathChooser}), made for the editor
 * with its required flag; the invoker is the component that the popup belongs to.
 */
public class PathChooserMenu extends PathChooser {

	private static final long serialVersionUID = 1L;

	/** Whether the editor's value must be given (the editor applies it when it lists the paths). */
	final boolean required;

	private Component invoker;

	public PathChooserMenu(AbstractListEditor<?, ?, ?> editor, boolean required) {
		super(editor);
		this.required = required;
	}

	public void setInvoker(Component invoker) {
		this.invoker = invoker;
	}

	public Component getInvoker() {
		return invoker;
	}
}
