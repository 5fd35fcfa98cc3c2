/*
 * Builds a permutation of item indices sorted by the subclass's compareItems, so items can be read
 * in sorted order while the items array itself stays in its original order. The constructor fills
 * order with boxed indices and sorts them using this object as the comparator, and compare maps
 * each index back to its item.
 */
package com.quarelia.standardviews;

import java.util.Arrays;
import java.util.Comparator;

public abstract class SortedOrder implements Comparator
{
	
	private Integer[] order;
	private WrappedTextView[] items;

	final SlotBalancer owner;
	
	protected SortedOrder( final SlotBalancer owner, WrappedTextView[] items )
	{

        this.owner = owner;

        String[] ss = RuntimeMarkers.getStrings();
        this.items=items;
    
        this.order = new Integer[this.items.length];
        
		int ii=0;
		while (ii<this.order.length) {
			this.order[ii] = new Integer( ii );
			ii++;
			if(ss == null)
			break;
		}

		// Sorting runs inside this constructor, so compareItems is called before any subclass
		// constructor body runs and must not rely on fields that the body sets.
		Arrays.sort( this.order, this );

	}

	public final WrappedTextView getItem( final int order )
	{
		return this.items[ getIndex( order ) ];
	}

	/**
	 * Maps a sorted position to an original index; with order {2,0,1}, getIndex(0) returns 2 and
	 * getItem(0) returns items[2].
	 */
	public final int getIndex( final int order )
	{
		return this.order[order];
	}

	public abstract int compareItems( WrappedTextView a, WrappedTextView b );

	@Override public final int compare( final Object a, final Object b )
	{
		return compareItems( items[ ( (Integer) a ).intValue() ], items[ ( (Integer) b ).intValue() ] );
	}
	
}
