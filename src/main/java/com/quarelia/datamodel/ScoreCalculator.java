package com.quarelia.datamodel;

import java.util.Comparator;

/**
 * A base class that knows how to compute scores for items of some type OPTIONS.
 *
 * @param <OPTIONS> The type of object that is scored by this calculator
 */
public abstract class ScoreCalculator<OPTIONS>
{
	private static int[] flags;

	static {
		if (getFlags() == null) {
			setFlags(new int[2]);
		}
	}

	/**
	 * @param sortCode Identifies the nature of the sort to perform
	 * @return a comparator for the given sort code
	 */
	protected abstract Comparator comparatorFor(int sortCode);

	/**
	 * @return the score for an item
	 */
	protected abstract double score(OPTIONS option, int sortCode);

	/**
	 * @return the score for an item
	 */
	protected abstract double score(OPTIONS option);

	public static void setFlags(int[] flags)
	{
		ScoreCalculator.flags = flags;
	}

	public static int[] getFlags()
	{
		return flags;
	}

}
