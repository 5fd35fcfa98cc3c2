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
	static int countDistinct (final SelectionTreeNode item)
	{
		// Canonical node for every node seen so far.
		final Map<SelectionTreeNode,SelectionTreeNode> copy =new HashMap<SelectionTreeNode,SelectionTreeNode>();
		deduplicate(item,copy);
		
		return copy.size();
	}
	
	
	private static
	void deduplicate (final SelectionTreeNode parent, final Map<SelectionTreeNode,SelectionTreeNode> copy)
	{
		if (parent instanceof NodeContainer)
		{
			if (parent.isLazy())
			{
				return;
			}
			
			if (parent.isNullary())
			{
				return;
			}
			
			final NodeContainer p=(NodeContainer)parent;
			
			final List<SelectionTreeNode> cc=new ArrayList<SelectionTreeNode>( ((NodeContainer)parent).getChildren() );
			for (int i=0; i<cc.size(); i++)
			{
				final SelectionTreeNode c=cc.get(i);

				// Deduplicate the child.
				deduplicate(c,copy);
				
				// Check whether the (deduplicated) child is a duplicate of something we have already seen.
				final SelectionTreeNode nc=canonicalize(c,copy);
				
				// Ensure that all terminal nodes (non-DataItemCollections) are cached.
				if (!(nc instanceof NodeContainer))
				{
					nc.setCaching(true);
				}
				
				// Use the canonical version of the child.
				cc.set(i,nc);
			}
			
			// Store the canonical children in "p".
			p.setChildren(cc);
			return;
		}
	}
	
	
	private static
	SelectionTreeNode canonicalize (final SelectionTreeNode c, final Map<SelectionTreeNode,SelectionTreeNode> copy)
	{
		// Get the canonical version of "c" (may return null if "c" has not been seen before).
		SelectionTreeNode nc=copy.get(c);
		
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
