package com.quarelia;

import com.quarelia.pub.EditorFactory;

/**
 * The source that an import panel reads its file with (FileImportSource): made over the panel with the panel's
 * editor factory, values and whether they may be changed; it makes the options of the import and names the file
 * extension that is read.
 *
 * @param <T> the options of the import
 */
public abstract class DataSourceModel<T> {

	protected final Object panel;

	protected final EditorFactory editorFactory;

	protected final SortedValueSource values;

	protected final boolean editable;

	protected DataSourceModel(Object panel, EditorFactory editorFactory, SortedValueSource values, boolean editable) {
		this.panel = panel;
		this.editorFactory = editorFactory;
		this.values = values;
		this.editable = editable;
	}

	/** The options of a new import. */
	protected abstract T createOptions();

	/** The extension of the files that are read. */
	public abstract String getExtension();
}
