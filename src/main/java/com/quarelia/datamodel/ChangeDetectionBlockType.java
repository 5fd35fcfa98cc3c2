package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.util.ValidationException;

import java.util.function.Supplier;

/**
 * A block type that detects changes of its source's data (QueryDataSource): its change detection options, and the
 * fingerprint of the source that tells a change.
 *
 * @param <C> the change detection options
 * @param <O> the options of the block
 */
public interface ChangeDetectionBlockType<C, O extends BlockOptions> {

	/** New change detection options for a block of this type. */
	C createChangeDetectionOptions();

	/** Throws where the change detection options can't be used. */
	void validateChangeDetectionOptions(C options) throws ValidationException;

	/** What gives the fingerprint of the block's source, read when a change is checked for. */
	Supplier<SourceFingerprint> getSourceFingerprintSupplier(BlockEntry entry, Block<O> block);
}
