package com.quarelia.dm._legacy;

import com.quarelia.ElementType2;

/**
 * A source block of one kind of element, as the block tree lists it; its detail is the kind's name.
 */
class ElementItem extends SourceBlock {

	private final ElementType2 type;

	ElementItem(ElementType2 type) {
		super(type);
		this.type = type;
	}

	@Override
	public String getDetail() {
		return this.type.getName();
	}
}
