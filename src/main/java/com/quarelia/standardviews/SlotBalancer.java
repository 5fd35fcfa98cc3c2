/*
 * Evens out an array of slot sizes in place by moving space from larger slots into the smallest
 * one. Each round takes the smallest slot still below threshold, picks as its partner the slot
 * with the largest size per unit of index distance, and shifts a capped amount between them.
 * Balancing stops when every slot reaches threshold, no partner exists, or the step becomes
 * negligible.
 */
package com.quarelia.standardviews;

public abstract class SlotBalancer extends PanelComponent
{
	public SlotBalancer ( StandardViewPanel2 owner )
	{
		super(owner);
	}

	/**
	 * Index names for the slots of a four-entry sizes array.
	 */
	public static final int SLOT_FIRST  = 0;
	public static final int SLOT_SECOND = 1;
	public static final int SLOT_THIRD  = 2;
	public static final int SLOT_FOURTH = 3;

	protected static void balance ( double[] sizes )
	{
    	// Find slot with smallest size
    	int slotIndex = findMinIndex(sizes);
    	while (slotIndex >= 0)
    	{
    		// Find the partner slot with the largest size relative to its distance
    		int leftIndex = findPartnerIndex(sizes,slotIndex);
    		if (leftIndex < 0)
    			break;

    		// How much to redistribute?
    		double available = sizes[leftIndex] - sizes[slotIndex];
			// The smaller of gap and partner size, divided by 2.1 and capped at 1: sizes 0 and 4
			// give 4/2.1 ≈ 1.9, capped to 1, so they become 1 and 3.
			double adjust = Math.min(available,sizes[leftIndex]) / 2.1;
			if (adjust > 1)
				adjust = 1;
			// A near-zero step means the two slots are almost equal, so further rounds would make
			// no progress.
			if (adjust <= 0.0001)
				return;

    		// Steal some space
    		sizes[slotIndex] += adjust;
    		sizes[leftIndex] -= adjust;

    		slotIndex = findMinIndex(sizes);
        }
	}

	private static int findMinIndex ( double[] sizes )
	{
		// Expects a non-empty array; with no entries the index stays -1 and the lookup below
		// fails.
		int index = -1;
		for (int i = 0; i < sizes.length; i++)
			if ((index < 0) || (sizes[i] < sizes[index]))
				index = i;
		// Returning -1 ends balancing once even the smallest slot has reached threshold.
		if (sizes[index] >= SlotBalancer.threshold)
			return -1;
		return index;
	}

	private static int findPartnerIndex ( double[] sizes, int slotIndex )
	{
		int index = -1;
		double maxRatio = -1;
		for (int i = 0; i < sizes.length; i++)
			if (i != slotIndex)
			{
				// Size per unit of index distance favours near partners: size 4 at distance 1
				// scores 4 and beats size 6 at distance 2, which scores 3.
				double ratio = ratio(i,slotIndex,sizes[i]);
	    		if (ratio > maxRatio)
	    		{
	    			maxRatio = ratio;
	    			index = i;
				}
			}
		return index;
	}

	private static double ratio ( double from, double to, double size )
	{
		return size / Math.abs(from - to);
	}

	/**
	 * Shared by all callers and mutable; a slot at or above this size needs no more space.
	 */
	protected static int threshold = 3;

}
