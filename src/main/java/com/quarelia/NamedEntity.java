package com.quarelia;

/** An entity known by a name within a namespace, with an alternative key by which it may also be found. */
public class NamedEntity extends Entity {

	private final String namespace;
	private final CaseInsensitiveName key;
	private final String altKey;

	protected NamedEntity(String namespace, CaseInsensitiveName key, String altKey) {
		this.namespace = namespace;
		this.key = key;
		this.altKey = altKey;
	}

	/** The namespace that this entity's name belongs to. */
	public String getNamespace() {
		return namespace;
	}

	/** The name by which this entity is known in its namespace. */
	public CaseInsensitiveName toKey() {
		return key;
	}

	/** The other key by which this entity may be found. */
	public String getAltKey() {
		return altKey;
	}
}
