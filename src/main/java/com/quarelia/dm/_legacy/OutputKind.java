package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DataQuery;
import com.quarelia.Owner2;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

/**
 * The kind of the e-mail output: it makes its settings ({@link EmailOutputSettings}) and their editor
 * ({@link ExportOutputPanel}).
 */
public class OutputKind extends DataQuery<OutputKind, EmailOutputSettings, ExportOutputPanel> {

	/** The e-mail output. */
	public static final OutputKind EMAIL = new OutputKind("EMAIL");

	private final String id;

	private OutputKind(String id) {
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
	public EmailOutputSettings newPublisher(boolean command) {
		return new EmailOutputSettings();
	}

	@Override
	public ExportOutputPanel createController(Owner2 owner, EditorFactory editorFactory, SortedValueSource valueFormatter, boolean editable) {
		return new ExportOutputPanel((Callback4) owner, editorFactory, valueFormatter, editable);
	}
}
