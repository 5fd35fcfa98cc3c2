package com.quarelia;

/**
 * How much of an output's data is on hand (BlockOutput, OutputPreview), in the order
 * that their documentation gives the levels: full execution data, a retained sample
 * of it, preview-quality data, or none. The hashes of the outputs use the ordinal.
 */
public enum DataConfidence {
	EXECUTE,
	SAMPLE,
	PREVIEW,
	NONE
}
