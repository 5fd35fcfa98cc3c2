package com.quarelia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NodeDeduplicator
{
	/**
	Replaces equal nodes in the tree below the given item by one canonical node each, and returns how many
	distinct nodes were seen.
	*/
	static int countDistinct (final AbstractCachedBitSet item)
	{
		// Canonical node for every node seen so far.
		final Map<AbstractCachedBitSet,AbstractCachedBitSet> copy =new HashMap<AbstractCachedBitSet,AbstractCachedBitSet>();
		deduplicate(item,copy);
		
		return copy.size();
	}
	
	
	private static
	void deduplicate (final AbstractCachedBitSet parent, final Map<AbstractCachedBitSet,AbstractCachedBitSet> copy)
	{
		if (parent instanceof DataItemCollection)
		{
			if (parent.isLazy())
			{
				return;
			}
			
			if (parent.isNullary())
			{
				return;
			}
			
			final DataItemCollection p=(DataItemCollection)parent;
			
			final List<AbstractCachedBitSet> cc=new ArrayList<AbstractCachedBitSet>( ((DataItemCollection)parent).getItems() );
			for (int i=0; i<cc.size(); i++)
			{
				final AbstractCachedBitSet c=cc.get(i);

				// Deduplicate the child.
				deduplicate(c,copy);
				
				// Check whether the (deduplicated) child is a duplicate of something we have already seen.
				final AbstractCachedBitSet nc=canonicalize(c,copy);
				
				// Ensure that all terminal nodes (non-DataItemCollections) are cached.
				if (!(nc instanceof DataItemCollection))
				{
					nc.setCaching(true);
				}
				
				// Use the canonical version of the child.
				cc.set(i,nc);
			}
			
			// Store the canonical children in "p".
			p.setItems(cc);
			return;
		}
	}
	
	
	private static
	AbstractCachedBitSet canonicalize (final AbstractCachedBitSet c, final Map<AbstractCachedBitSet,AbstractCachedBitSet> copy)
	{
		// Get the canonical version of "c" (may return null if "c" has not been seen before).
		AbstractCachedBitSet nc=copy.get(c);
		
		// If we have not seen it, this *is* the canonical copy, so store it in "copy".
		if (nc == null)
		{
			nc=c;
			copy.put(c,c);
		}
		else if (c.isCached())
		{
			if (!nc.isCached())
			{
				nc.linkCache(c);
			}
		}
		
		return nc;
	}
}
