/*
 * An XmlElementNode whose name is fixed when built; getName returns it and matchesName tests
 * exact, case-sensitive equality.
 */
package com.quarelia.datamodel;

public class NamedFilter extends XmlElementNode {
	private final String name;

	public NamedFilter(final XmlDocumentLoader xmlDocumentLoader, final String name) {
		super(xmlDocumentLoader);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	protected boolean matchesName(String name) {
		return this.name.equals(name);
	}
}
