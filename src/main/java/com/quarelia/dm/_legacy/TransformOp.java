package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DataQuery;
import com.quarelia.Owner2;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

/**
 * The kind of the legacy e-mail output: it makes its options ({@link LegacyEmailOptions}) and their editor
 * ({@link ExportOptionsPanel}).
 */
public class TransformOp extends DataQuery<TransformOp, LegacyEmailOptions, ExportOptionsPanel> {

	/** The e-mail output. */
	public static final TransformOp EMAIL = new TransformOp("EMAIL");

	private final String id;

	private TransformOp(String id) {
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
	public LegacyEmailOptions newPublisher(boolean command) {
		return new LegacyEmailOptions();
	}

	@Override
	public ExportOptionsPanel createController(Owner2 owner, EditorFactory editorFactory, SortedValueSource valueFormatter, boolean editable) {
		return new ExportOptionsPanel((Callback4) owner, editorFactory, valueFormatter, editable);
	}
}
