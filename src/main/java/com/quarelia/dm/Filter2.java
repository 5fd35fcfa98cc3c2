package com.quarelia.dm;

/**
 * The job a block type builds for a block ({@link AbstractBlockType#createJob}): which inputs feed the block, which
 * columns filter it and which outputs it joins.
 */
public interface Filter2 {
}
