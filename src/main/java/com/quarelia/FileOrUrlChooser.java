package com.quarelia;

/**
 * A chooser of a file or an address in a form: one of the given template file types, chosen in the dialog that the
 * mode names. A change of the chosen file counts as a change of the form.
 */
public class FileOrUrlChooser extends FileChooser {

	public FileOrUrlChooser(FormPanel form, String dialogTitle, FileChooserMode2 mode, TemplateFileType[] types, boolean acceptAllFiles, boolean removeFlex, boolean isMandatory) {
		super(dialogTitle, mode, TemplateFileType.filtersOf(types), acceptAllFiles, removeFlex, isMandatory);
		setListener(form.changeListener);
	}
}
