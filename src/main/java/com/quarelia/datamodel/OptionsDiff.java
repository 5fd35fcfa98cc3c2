package com.quarelia.datamodel;

import com.google.gdata.util.common.base.Objects;

/** holds block options snapshots taken before and after an action */
class OptionsDiff<OPTIONS extends BlockOptions>
{
	final Block owner;
	
	private final BlockWrapper<OPTIONS> first, second;
	
	OptionsDiff(Block owner, BlockWrapper<OPTIONS> before, BlockWrapper<OPTIONS> after)
	{
		this.owner = owner;
		this.first = before;
		this.second = after;
	}
	
	/** @return outgoing (pre-action) options */
	final OPTIONS getFirstOptions()
	{ return first.options; }
	
	/** @return incoming (post-action) block options */
	final OPTIONS getSecondOptions()
	{ return second.options; }	
	
	boolean optionsDiffer()
	{ return !Objects.equal(getFirstOptions(), getSecondOptions()); }
}
