package com.quarelia.datamodel;

/** The base of the adapters that make the reader of a block for their source (BlockSourceAdapter, ManagerSourceAdapter, ArtifactSourceAdapter). */
abstract class SourceAdapterBase {

	protected abstract AbstractReader createReader(ExecutionContext2 execution);
}
