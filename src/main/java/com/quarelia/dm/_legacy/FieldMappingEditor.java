package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.FormPanel;

/**
 * The field mapping of a MongoDB source ({@link MongoDbSourcePanel}): how the documents of the collection become the
 * columns of the table ({@link MongoDbSource#mapping}). It can be edited only while the collections are known.
 * (com.quarelia.FieldMappingEditor is the action mapping editor of a workflow, another thing.)
 */
class FieldMappingEditor extends FormPanel {

	private final boolean modifiable;
	private Object mapping;

	FieldMappingEditor(Callback4 owner, boolean modifiable) {
		super(owner);
		this.modifiable = modifiable;
	}

	/** Lets the mapping be edited (where the source is modifiable) or not. */
	void setMappingEnabled(boolean enabled) {
		setEnabled(enabled && modifiable);
	}

	void setMapping(Object mapping) {
		this.mapping = mapping;
	}

	Object getMapping() {
		return mapping;
	}

	/** The mapping as the editor now holds it. */
	Object buildMapping() {
		return mapping;
	}
}
