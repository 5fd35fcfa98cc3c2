package com.quarelia;

/**
 * The name of an element or of an attribute of an XML document, as a step of a path.
 */
public final class XmlName extends LabeledItem3 {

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
	public String getTitle() {
		return name;
	}

	/** The name as written in a path: an attribute's with its "@" in front. */
	@Override
	public String getSummary() {
		return toString();
	}

	/**
	 * Whether the name is a node of a path of its own: an element's is; an attribute's stands for its element (a
	 * path normalizes to the element that holds the attribute).
	 */
	@Override
	public boolean isAvailable() {
		return !attribute;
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
	public int compareTo(Object obj) {
		if (!(obj instanceof XmlName))
			return super.compareTo(obj);
		XmlName other = (XmlName) obj;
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
