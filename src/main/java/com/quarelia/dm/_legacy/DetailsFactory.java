package com.quarelia.dm._legacy;

import com.quarelia.AbstractFactory;

class DetailsFactory extends AbstractFactory<DetailItem> {

	final FilterSettingsHolder parent;

	DetailsFactory(FilterSettingsHolder parent) {
		this.parent = parent;
	}

	@Override
	public DetailItem create(Object object) {
		if (object instanceof DomainException) {
			DomainException dpe = (DomainException) object;
			return new ErrorDetailItem(parent.connectionDetails, dpe);
		} else {
			return new TextDetailItem(object.toString());
		}
	}

}
