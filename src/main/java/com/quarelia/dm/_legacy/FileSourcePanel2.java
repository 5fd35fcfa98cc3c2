package com.quarelia.dm._legacy;

import com.quarelia.FileDataSource;
import com.quarelia.FormPanel;
import com.quarelia.Owner2;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

import javax.swing.event.ChangeListener;

/**
 * The file source of a file import (FileImportPanel, SpreadsheetSourceEditor): how the files the import reads are
 * parsed, kept as a {@link FileDataSource} and edited with the file options of {@link ChildOptionsPanel}, as
 * {@link FileSourcePanel} edits its loader's. FileSourcePanel itself is the mapping panel of a SimpleDataQuery, so the
 * editors' own panel stands beside it under this name.
 */
@SuppressWarnings("serial")
public class FileSourcePanel2 extends FormPanel {

	/** Whether the panel sits inside another editor's form (FileImportPanel's). */
	public boolean nested;

	private final ChildOptionsPanel fileSourceEditor;

	public FileSourcePanel2(final Owner2 owner, final EditorFactory printer, final SortedValueSource context, final boolean modifiable) {
		super(owner);
		this.fileSourceEditor = new ChildOptionsPanel(this, printer, context, !modifiable);
		this.fileSourceEditor.setOwner(this);
		this.fileSourceEditor.expanded = true;
		this.fileSourceEditor.attachTo(this);
		add(this.fileSourceEditor);
	}

	public void setChangeListener(final ChangeListener listener) {
		addChangeListener(listener);
	}

	public void setSource(final FileDataSource source) {
		this.fileSourceEditor.setSettings(source);
	}

	public FileDataSource getSource() {
		return this.fileSourceEditor.buildSettings();
	}

	/** Brings the file options up to date with their values. */
	public void refreshComponents() {
		this.fileSourceEditor.refresh();
	}

	/** The import's file name changed: the file options are brought up to date. */
	public void filenameChanged() {
		refreshComponents();
	}
}
