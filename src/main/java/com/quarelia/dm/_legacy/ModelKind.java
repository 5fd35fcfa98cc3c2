package com.quarelia.dm._legacy;

import com.quarelia.DataQuery;
import com.quarelia.Owner2;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

/**
 * The kind of the legacy database-table output: it makes its settings ({@link DatabaseTableOutput}) and their editor
 * ({@link SelectorType}). (The e-mail output's kind is {@link OutputKind}.)
 */
public class ModelKind extends DataQuery<ModelKind, DatabaseTableOutput, SelectorType> {

	/** The database-table output. */
	public static final ModelKind TABLE_OUTPUT = new ModelKind("TABLE_OUTPUT");

	private static int[] state;

	private final String id;

	private ModelKind(String id) {
		this.id = id;
	}

	public static int[] getState() {
		return state;
	}

	public static void setState(int[] table) {
		ModelKind.state = table;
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
	public DatabaseTableOutput newPublisher(boolean command) {
		return new DatabaseTableOutput();
	}

	@Override
	public SelectorType createController(Owner2 owner, EditorFactory editorFactory, SortedValueSource valueFormatter, boolean editable) {
		return new SelectorType(owner, editorFactory, valueFormatter, editable);
	}
}
