package com.quarelia.dm._legacy;

import com.quarelia.DataQuery;
import com.quarelia.Owner2;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

/**
 * The kind of the PowerPoint export: it makes its settings ({@link PptPublishSettings}) and their editor ({@link PptPublishEngine}).
 */
public class PptPublishKind extends DataQuery<PptPublishKind, PptPublishSettings, PptPublishEngine> {

	/** The PowerPoint export. */
	public static final PptPublishKind PPT = new PptPublishKind("PPT");

	private final String id;

	private PptPublishKind(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return this.id;
	}

	/** The kind shows no icon of its own. */
	@Override
	public String getIconName() {
		return null;
	}

	@Override
	public PptPublishSettings newPublisher(boolean command) {
		return new PptPublishSettings();
	}

	@Override
	public PptPublishEngine createController(Owner2 owner, EditorFactory editorFactory, SortedValueSource valueFormatter, boolean editable) {
		return new PptPublishEngine(owner, editorFactory, valueFormatter, editable);
	}
}
