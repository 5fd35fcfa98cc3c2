package com.quarelia;

/**
 * The resource chooser that the save dialog shows in its lower panel when the program runs sandboxed: a
 * {@link FileChooser} under the dialog's title, whose selected value is the resource the dialog returns.
 */
public class ResourceBrowserPanel extends FileChooser {

	public ResourceBrowserPanel(BaseDialog owner, boolean removeFlex, boolean isMandatory) {
		super(owner.getTitle(), removeFlex, isMandatory);
	}
}
