package com.quarelia.dm._legacy;

import com.quarelia.AbstractFileEditor;
import com.quarelia.Callback4;
import com.quarelia.NameFilter3;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

import java.util.List;

/** The folder part of ViewerPanel3's file editor: a {@link FolderEditor} over the catalog's folders. */
public class CatalogFolderEditor extends FolderEditor {

	public CatalogFolderEditor(final AbstractFileEditor parent, final Callback4 owner, final EditorFactory catalog,
			final SortedValueSource source, final boolean fixedPresentation, final List<NameFilter3> filters) {
		super(parent, owner, catalog, source, fixedPresentation, filters);
	}
}
