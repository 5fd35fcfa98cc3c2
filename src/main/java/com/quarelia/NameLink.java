package com.quarelia;

/**
 * A link that a field uses within a namespace; the schema's owner keeps option values under it as under the field's
 * name (see {@link IdSet}).
 */
public class NameLink implements IdEntry {

	private final QualifiedName name;
	private final String namespace;

	public NameLink(QualifiedName name, String namespace) {
		this.name = name;
		this.namespace = namespace;
	}

	/** The field whose link this is. */
	public QualifiedName getName() {
		return name;
	}

	/** Whether the link is the one of the named field. */
	public boolean matches(QualifiedName field) {
		return name == null ? field == null : name.equals(field);
	}

	/** The namespace that the link is in. */
	public String getNamespace() {
		return namespace;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof NameLink)) return false;
		NameLink that = (NameLink) other;
		return (name == null ? that.name == null : name.equals(that.name))
				&& (namespace == null ? that.namespace == null : namespace.equals(that.namespace));
	}

	@Override
	public int hashCode() {
		return 31 * (name == null ? 0 : name.hashCode()) + (namespace == null ? 0 : namespace.hashCode());
	}
}
