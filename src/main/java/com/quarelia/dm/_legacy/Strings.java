package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DataQuery;
import com.quarelia.Owner2;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

/**
 * The kind of the legacy table publish target: it makes its settings ({@link PublishTableSpec}) and their editor
 * ({@link TableSourceOptions}). A second class beside com.quarelia.Strings, the text helpers.
 */
public class Strings extends DataQuery<Strings, PublishTableSpec, TableSourceOptions> {

	/** The table publish target. */
	public static final Strings INSTANCE = new Strings();

	private Strings() {
	}

	@Override
	public String getId() {
		return getClass().getName();
	}

	/** The kind shows no icon of its own. */
	@Override
	public String getIconName() {
		return null;
	}

	@Override
	public PublishTableSpec newPublisher(boolean command) {
		return new PublishTableSpec();
	}

	@Override
	public TableSourceOptions createController(Owner2 owner, EditorFactory editorFactory, SortedValueSource valueFormatter, boolean editable) {
		return new TableSourceOptions((Callback4) owner, editorFactory, valueFormatter, editable);
	}
}
