package com.quarelia.dm._legacy;

import com.quarelia.AbstractSourcePanel;
import com.quarelia.Owner2;
import com.quarelia.PanelState;
import com.quarelia.SortedValueSource;
import com.quarelia.SpecFactory;
import com.quarelia.pub.EditorFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The file options of a {@link FileSourcePanel}: how each file its loader reads is parsed (type, encoding,
 * separator, header ...), kept as the loader's template {@link com.quarelia.FileDataSource}. The files come from the
 * loader's list of names, so the options need no path of their own.
 */
@SuppressWarnings("serial")
class ChildOptionsPanel extends AbstractSourcePanel<PanelState> {

	/** Whether the panel shows its options open (the file loader's does). */
	boolean expanded;

	ChildOptionsPanel(final Owner2 owner, final EditorFactory dataSource, final SortedValueSource options, final boolean readOnly) {
		super(owner, dataSource, options, readOnly);
	}

	@Override
	protected List<SpecFactory> createHandlerFactories() {
		return new ArrayList<SpecFactory>();
	}

	@Override
	protected PanelState createSettings() {
		return new PanelState();
	}

	@Override
	protected boolean isPathRequired() {
		return false;
	}
}
