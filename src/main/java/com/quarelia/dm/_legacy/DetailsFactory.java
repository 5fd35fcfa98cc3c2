/*
 * Turns detail objects into tree elements: a DomainException becomes an error item using the
 * parent's connection details, and anything else becomes a text node of its toString.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFactory;

class DetailsFactory extends AbstractFactory<TreeElement> {

	final FilterSettingsHolder parent;

	DetailsFactory(FilterSettingsHolder parent) {
		this.parent = parent;
	}

	@Override
	public TreeElement create(Object object) {
		if (object instanceof DomainException) {
			DomainException dpe = (DomainException) object;
			return new ErrorDetailItem(parent.connectionDetails, dpe);
		} else {
			return new TextNode(object.toString());
		}
	}

}
