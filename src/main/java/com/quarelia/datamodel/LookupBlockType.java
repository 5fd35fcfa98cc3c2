package com.quarelia.datamodel;

import com.quarelia.pub.Edition;

import java.util.Set;

/**
 * The kind of a lookup block ({@link LookupDatasetType}): its names, its options bean, the lookup dataset the bean
 * names, and the editions that offer it.
 *
 * @param <B> the options bean of the block
 */
public abstract class LookupBlockType<B extends BlockOptions> {

	protected LookupBlockType() {
	}

	public abstract String getTitle();

	public abstract String getShortName();

	public abstract String getDescription();

	public abstract Class<B> getBeanClass();

	public abstract B createBean();

	public abstract String getLookupDatasetInternalName(B bean);

	public abstract void setLookupDatasetInternalName(B bean, String name);

	protected abstract Set<Edition> getRequiredTypes();

	protected abstract String getLookupKeyName();

	public abstract String getIdentifier();
}
