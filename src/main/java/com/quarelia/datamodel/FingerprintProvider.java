package com.quarelia.datamodel;

import com.quarelia.BlockEntry;

import java.util.function.Supplier;

public interface FingerprintProvider<OPTIONS extends BlockOptions> {

	/** 
	 * Creates the supplier of the source fingerprint for the given block.
	 */
    public Supplier<SourceFingerprint> createFingerprint(BlockEntry _this, Block<OPTIONS> block);
    
	/**
	 * @return <code>true</code> if the results of this block may be cached.
	 */
	default boolean isCacheable() {
		return false;
	}
}
