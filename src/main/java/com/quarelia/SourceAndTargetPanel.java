package com.quarelia;

import javax.swing.JTextField;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.res.Resource;

/**
 * The part of a legacy file publisher's options (FileTargetPanel) that holds the source of the data file and shows
 * where it is written (a {@link FileTarget}'s path or address). It is a form of its own whose changes reach the form
 * it is bound to.
 */
public class SourceAndTargetPanel extends BasePanel {
	private static final long serialVersionUID = 1L;

	private final boolean readOnly;
	private final JTextField targetField = new JTextField();

	private FileDataSource fileSource;
	private LocationOptions target;

	public SourceAndTargetPanel(Owner2 owner, EditorFactory project, SortedValueSource settings, boolean readOnly) {
		super(owner);
		this.readOnly = readOnly;
		setOpaque(false);
		targetField.setEditable(!readOnly);
		addRow((Object) null, targetField);
		targetField.getDocument().addDocumentListener(this);
	}

	/** Takes the source of the data file that is written. */
	public void setValue(FileDataSource fileSource) {
		this.fileSource = fileSource;
	}

	/** Shows where the file is written. */
	public void setValue(LocationOptions target) {
		this.target = target;
		final String location = target instanceof FileTarget ? ((FileTarget) target).targetLocation : null;
		targetField.setText(location == null ? "" : location);
	}

	/** The source of the data file that is written. */
	public FileDataSource getFileSource() {
		return fileSource;
	}

	/** Where the file is written, with the path or address that the field shows: a blank one is none. */
	public LocationOptions getTarget() {
		if (target == null) {
			target = new FileTarget(true);
		}
		if (target instanceof FileTarget) {
			final String location = targetField.getText().trim();
			((FileTarget) target).targetLocation = location.isEmpty() ? null : location;
		}
		return target;
	}

	/** The file that is written, null where the field names none. */
	public Resource getResource() {
		final LocationOptions current = getTarget();
		return current instanceof FileTarget ? ((FileTarget) current).getTargetResource() : null;
	}

	/** Brings the panel up to date after the field selection changed. */
	public void onSelected(boolean selected) {
		revalidate();
		repaint();
	}

	/** Lets the field be edited or not. */
	public void onEnabled(boolean enabled) {
		targetField.setEnabled(enabled && !readOnly);
	}
}
