package com.quarelia.dm._legacy;

import com.quarelia.ElementType2;
import com.quarelia.FieldValue;
import com.quarelia.pub.Item;

import javax.swing.Icon;

/**
 * A kind of source (an {@link ElementType2}) as an entry of the item tree's menu: it names and draws the kind, and its
 * node is a table import of that kind with the kind's default settings ({@link TableHolder} of a {@link SourceBlock},
 * as a dropped file makes).
 */
class ElementTypeLeaf extends LeafHolder {

	final ElementType2 factory;

	ElementTypeLeaf(ElementType2 factory) {
		this.factory = factory;
	}

	@Override
	public ItemNode createNode() {
		SourceBlock block = new SourceBlock(factory, (FieldValue) factory.createDefault());
		return new TableHolder(block);
	}

	@Override
	public String getName() {
		return factory.getDisplayName();
	}

	@Override
	public Icon getIcon() {
		return factory.getIcon(Item.SMALL);
	}
}
