package com.quarelia.datamodel;

/**
 * The options of a block as a {@link FingerprintSource} fingerprints its data (the block a {@link LazySupplier}
 * loads its fingerprint from).
 */
public abstract class BlockState extends BlockOptions {
}
