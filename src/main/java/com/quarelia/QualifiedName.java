package com.quarelia;

/**
 * The name of a field within the schema that holds it (RenameFieldAction keys the schema's option values by it):
 * two names are the same where they name the same field of the same schema.
 */
public class QualifiedName implements IdEntry {

	private final DefaultValue schema;
	private final String id;

	public QualifiedName(DefaultValue schema, String id) {
		this.schema = schema;
		this.id = id;
	}

	/** The schema that holds the field. */
	public DefaultValue getSchema() {
		return schema;
	}

	/** The name of the field. */
	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof QualifiedName)) return false;
		QualifiedName that = (QualifiedName) other;
		return schema == that.schema && (id == null ? that.id == null : id.equals(that.id));
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
