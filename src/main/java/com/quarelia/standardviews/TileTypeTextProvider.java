/*
 * String handler for tile-type nodes. For nodes whose resolved root is Catalog2.TILE.typeDvr,
 * prepareValue fills a null value by reading the TILE_TYPE binding under that node. resolveItem
 * finds the TILE_TYPE node for matching items and returns null for a null item or any other root.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.BindingHelper;
import com.quarelia.HandlerBase;
import com.quarelia.Key2;
import com.quarelia.NodeRef;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.ClauseNode;
import com.quarelia.pub.Catalog2;

class TileTypeTextProvider extends HandlerBase<String>
{
	final ViewOwner owner;
	
	TileTypeTextProvider(ViewOwner owner)
	{
		this.owner = owner;
	}
	
	@Override
	public String prepareValue(PanelSource table, NodeRef<String> node, String value)
	{
		value = super.prepareValue(table, node, value);
		if (node.resolve()!=null && node.resolve().getRoot().equals(Catalog2.TILE.typeDvr))
		{
			// The fallback read runs only when the superclass left the value null, so a present
			// value is never replaced.
			if (value==null)
			{
				value = BindingHelper.read(table, new NodeRef(TileConstants.TILE_TYPE, node.resolve()));
			}
		}
		return value;
	}
	
	@Override
	public ClauseNode resolveItem(ChangeEvent2 event, Property<String> property,  PanelSource table, Key2 item)
	{
		if (item==null || !item.getRoot().equals(Catalog2.TILE.typeDvr))
		{
			return null;
		}		
		return event.findNode(TileConstants.TILE_TYPE, table, item);
	}		
	
}
