package com.quarelia.datamodel;

/**
 * Flags the source blocks of a workflow whose data changed since their fingerprint was taken (QueryDataSource2 finds
 * it out as it queries them live): the block's fingerprint no longer tells its data, so it is dropped and the next
 * change check takes a new one.
 */
public final class SourceChangeTracker {

	public static final SourceChangeTracker INSTANCE = new SourceChangeTracker();

	private SourceChangeTracker() {
	}

	/** Flags the workflow's block of the source's name as changed. */
	public void markChanged(Workflow workflow, Block<?> source) {
		source.sourceFingerprint = null;
		for (Block<?> block : workflow.blocks) {
			if (block.name != null && block.name.equals(source.name)) {
				block.sourceFingerprint = null;
			}
		}
	}
}
