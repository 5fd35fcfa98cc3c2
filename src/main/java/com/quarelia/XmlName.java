package com.quarelia;

/**
 * The name of an element or of an attribute of an XML document, as a step of a path.
 */
public final class XmlName implements Comparable<XmlName> {

	public final String name;
	/** Whether the name is that of an attribute rather than of an element. */
	public final boolean attribute;

	public XmlName(String name, boolean attribute) {
		this.name = name;
		this.attribute = attribute;
	}

	public String getName() {
		return name;
	}

	public boolean isAttribute() {
		return attribute;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof XmlName))
			return false;
		XmlName other = (XmlName) obj;
		return attribute == other.attribute && (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public int hashCode() {
		return (name == null ? 0 : name.hashCode()) * 31 + (attribute ? 1 : 0);
	}

	@Override
	public int compareTo(XmlName other) {
		if (attribute != other.attribute)
			return attribute ? 1 : -1;
		if (name == null)
			return other.name == null ? 0 : -1;
		return other.name == null ? 1 : name.compareTo(other.name);
	}

	@Override
	public String toString() {
		return attribute ? "@" + name : name;
	}
}
