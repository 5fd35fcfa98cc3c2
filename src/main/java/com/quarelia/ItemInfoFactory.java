package com.quarelia;

/**
 * Factory that creates ItemInfo objects.
 */
public interface ItemInfoFactory {

	public ItemInfo create( Project project );

}
