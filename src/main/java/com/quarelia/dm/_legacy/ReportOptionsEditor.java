/*
 * Edits a ReportOptions through a SourceListEditor chooser that buildUi creates and binds to this
 * editor. apply shows the options' current resource in the chooser, and initModel stores the
 * chosen resource in the options' store.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractModelEditor;
import com.quarelia.AbstractResourceSelector;
import com.quarelia.Callback4;
import com.quarelia.DefaultsException;
import com.quarelia.NameFilter3;
import com.quarelia.SortedValueSource;
import com.quarelia.SourceListEditor;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;

import java.util.List;

/** The editor of a {@link ReportOptions}: the chooser of its report file, as the file kind's editor lists its sources. */
public class ReportOptionsEditor extends AbstractModelEditor<DfaAction, ReportOptions, ReportOptionsEditor> {

	/**
	 * Null until buildUi runs; apply, createEntry and initModel all read it, so they need buildUi
	 * to have run first.
	 */
	private AbstractResourceSelector editor;

	ReportOptionsEditor(final Callback4 owner, final EditorFactory editorFactory, final boolean readOnly,
			final SortedValueSource values, final boolean justCreated, final List<NameFilter3> filters) {
		super(owner, editorFactory, readOnly, values, justCreated, filters);
	}

	@Override
	public DfaAction newModel() {
		return DfaAction.INSTANCE;
	}

	@Override
	protected void buildUi() throws DefaultsException {
		editor = new SourceListEditor(this, displayOptions, fixedPresentation, actionHandler, installingNewModel, allowedPresentationProviders);
		editor.bindTo(this);
		editor.initialize(this);
		add(editor);
	}

	@Override
	protected void apply(final ReportOptions options) {
		// getResource gives the stored choice where one is set, otherwise the resource the options
		// were made over.
		editor.setResource(options.getResource());
	}

	@Override
	protected NameFilter3 createEntry(final boolean usePath) {
		return editor.getSelectedItem();
	}

	@Override
	protected void initModel(final ReportOptions options) throws ContextException {
		// From then on, this stored resource takes the place of the constructor's resource in
		// ReportOptions.getResource.
		options.store.set(editor.getResource());
	}
}
