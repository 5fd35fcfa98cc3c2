package com.quarelia.datamodel;

import com.quarelia.pub.Edition;

import java.util.Set;

/**
 * A block definition whose options name an item by its internal name (a lookup), as {@link NamedOptionsMapper}
 * converts it from and to a legacy embedded lookup: the options' name, new options, and the editions whose view kinds
 * the legacy lookup may be of.
 *
 * @param <OPTIONS> the options of the block
 */
public abstract class NamedBlockFactory<OPTIONS extends BlockOptions> extends BlockDefinition<OPTIONS> {

	/** New options of the block. */
	public abstract OPTIONS createOptions();

	/** The internal name of the item that the options name. */
	public abstract String getName(OPTIONS options);

	/** Names the item in the options. */
	public abstract void setName(OPTIONS options, String name);

	/** The editions whose view kinds the block reads. */
	public abstract Set<Edition> getKinds();
}
