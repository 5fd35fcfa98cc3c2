/*
 * Edits a ConfigFileReader through one resource selector, which buildUi chooses by directory mode
 * and the selector init flag. apply copies the reader's path and resource into the selector.
 * initModel copies the path back and stores the resource when no path comes back. createEntry
 * returns the selector's current item. buildUi must run before these, since each of them uses the
 * selector it creates.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;

public class FileSourceEditor extends AbstractModelEditor<TimeFormat, ConfigFileReader, FileSourceEditor> {
	final private boolean directoryMode;
	private AbstractResourceSelector editor;

	FileSourceEditor(final Callback4 edParent, final EditorFactory editorFactory, final boolean readOnly,
			final SortedValueSource filesOnValues, final boolean required, final List<NameFilter3> filters,
			final boolean directoryMode) {
		super(edParent, editorFactory, readOnly, filesOnValues, required, filters);
		this.directoryMode = directoryMode;
	}

	@Override
	public TimeFormat newModel() {
		return directoryMode ? TimeFormat.ON : TimeFormat.OFF;
	} 

	@Override
	protected void buildUi() throws DefaultsException {
        final int initFlag = AbstractResourceSelector.getInitFlag();
        
		// In directory mode the lookup panel opens directories when a new model is being installed
		// and opens files otherwise.
		if (directoryMode) {
            final FileChooserMode2 mode = installingNewModel ? FileChooserMode2.OPEN_DIRECTORY : FileChooserMode2.OPEN_FILE;
            editor = new LookupEditorPanel(this, displayOptions, mode, allowedPresentationProviders, fixedPresentation, actionHandler);
        }
        // The list editor also replaces the chooser when the init flag is clear
        if (!directoryMode || initFlag == 0) {
            editor = new SourceListEditor(this, displayOptions, fixedPresentation, actionHandler, installingNewModel, allowedPresentationProviders);
        }

		// Initialise the panel
		editor.bindTo(this);
		editor.initialize(this);
		add(editor, layoutConstraint);
	}

	@Override
	protected void apply(final ConfigFileReader reader) {
		editor.setPath(reader.location_parameterName);
		editor.setResource(reader.getResource());
	}

	@Override
	protected NameFilter3 createEntry(final boolean flag) {
		return editor.getSelectedItem();
	}

	@Override
	protected void initModel(final ConfigFileReader reader) throws ContextException {
		// When the selector returns no path, the reader's store is filled with the selector's
		// resource instead, so a null path never leaves both empty from this step.
		reader.location_parameterName = editor.getPath();
		if (reader.location_parameterName == null) {
			reader.store.set(editor.getResource());
		}
	}
	
	private static final String layoutConstraint = "";
}
