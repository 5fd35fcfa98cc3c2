package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the field rows of a {@link FieldMappingEditor}: one {@link NameEditor} per field of the mapping, one
 * under the other, of which the last expanded one is shown open.
 */
public class FieldPanel extends ItemList<NameEditor> {

	/** The mapping editor this list belongs to. */
	private final FieldMappingEditor editor;

	public FieldPanel(FieldMappingEditor editor) {
		super(true);
		this.editor = editor;
	}

	/** The rows, in the order shown. */
	public List<NameEditor> getEditors() {
		return getItems();
	}

	/** Takes all rows out of the list. */
	public void clearEditors() {
		clearItems();
	}

	/** Adds a row at the end of the list, expanded or not. */
	public void addEditor(NameEditor row, boolean expanded) {
		add(row, expanded);
	}

	/** Adds a row right after {@code anchor}, expanded or not. */
	public void insertEditor(NameEditor row, NameEditor anchor, boolean expanded) {
		addAfter(row, anchor, expanded);
	}

	/** The row that is open, or null. */
	public NameEditor getExpandedEditor() {
		return getLastItem();
	}

	/** The names the rows give their fields (what the mapping's fields are called), in the order shown. */
	public List<String> getFieldNames() {
		final List<String> names = new ArrayList<String>();
		for (final NameEditor row : getItems()) {
			names.add(row.getCurrentTargetName());
		}
		return names;
	}
}
