package com.quarelia.dm._legacy;

import com.quarelia.AbstractFileEditor;
import com.quarelia.AbstractListEditor;
import com.quarelia.Callback4;
import com.quarelia.DisplayItem2;
import com.quarelia.FileNode;
import com.quarelia.NameFilter3;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

import java.util.List;

/**
 * The folder part of a file editor (ViewerPanel2): chooses a folder of the kind of the folder location the edited
 * setting holds; may change it while the file editor is enabled.
 */
public class FolderEditor extends AbstractListEditor {

	final AbstractFileEditor parent;

	/** The kind of the folder shown last: a new folder location is one of it. */
	private DisplayItem2 kind;

	public FolderEditor(final AbstractFileEditor parent, final Callback4 owner, final EditorFactory catalog,
			final SortedValueSource source, final boolean fixedPresentation, final List<NameFilter3> filters) {
		super(owner, catalog, fixedPresentation, source, false, filters);
		this.parent = parent;
	}

	@Override
	public DisplayItem2 newModel() {
		return kind;
	}

	@Override
	protected void apply(final FileNode value) {
		kind = value.getRoot();
		super.apply(value);
	}

	@Override
	protected boolean isEditable() {
		return parent.isEnabled();
	}
}
