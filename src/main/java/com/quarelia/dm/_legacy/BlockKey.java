package com.quarelia.dm._legacy;

import java.util.Arrays;
import java.util.Objects;

/**
 * What one run of a {@link BlockPublisher} publishes: the publish block (a copy, as it stood when the run was
 * queued), the model that feeds it, and the blueprint and fingerprint of its input at that time. Two keys are
 * equal when the same block would publish the same input, so a queued run is kept while they stay equal.
 */
final class BlockKey {

	final String blockName;
	final PublishBlock publishBlock;
	final DataModel model;
	final BlockBlueprint blueprintOfInput;
	final DataFingerprint fingerprintOfInputAtStart;

	BlockKey(String blockName, PublishBlock publishBlock, DataModel model, BlockBlueprint blueprintOfInput, DataFingerprint fingerprintOfInputAtStart) {
		this.blockName = blockName;
		this.publishBlock = publishBlock;
		this.model = model;
		this.blueprintOfInput = blueprintOfInput;
		this.fingerprintOfInputAtStart = fingerprintOfInputAtStart;
	}

	private long[] inputMd5() {
		return blueprintOfInput == null ? null : blueprintOfInput.getMd5();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof BlockKey))
			return false;
		BlockKey key = (BlockKey) other;
		return Objects.equals(blockName, key.blockName)
				&& Objects.equals(publishBlock, key.publishBlock)
				&& Arrays.equals(inputMd5(), key.inputMd5())
				&& DataFingerprint.areEquivalent(fingerprintOfInputAtStart, key.fingerprintOfInputAtStart, blueprintOfInput);
	}

	@Override
	public int hashCode() {
		return 31 * Objects.hashCode(blockName == null ? null : blockName.toLowerCase()) + Arrays.hashCode(inputMd5());
	}
}
