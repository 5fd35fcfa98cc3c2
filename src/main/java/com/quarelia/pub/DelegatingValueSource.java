/*
 * Adapts a FilteredStringTable so every value is read from the menu's document model by the
 * renderable's value key, ignoring the key item passed in.
 */
package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.Property;
import com.quarelia.RenderableSource;

class DelegatingValueSource extends FilteredStringTable {
	final DataContextMenu menu;

	DelegatingValueSource(DataContextMenu menu, DataTable2 items,
			Key2 keys, Property property) {
		super(items, keys, property);
		this.menu = menu;
	}

	@Override
	protected Object resolveValue( String keyItem, RenderableSource source )
	{
		return menu.document.getModel().lookup( source.getRenderable().getValueKey() );
	}
}
