package com.quarelia.dm._legacy;

import com.quarelia.ScalableImageIcon;
import com.quarelia.DataTable;
import com.quarelia.ElementType2;
import com.quarelia.FieldValue;
import com.quarelia.SourceRegistry;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;

/**
 * A block that reads its data from a data source with the import method named by
 * {@link #importMethodNameInternal}; its data is refreshed from the source as its schedule says.
 */
public class SourceBlock extends ScheduledBlock {

	public FieldValue source;

	public String importMethodNameInternal;

	/** Whether the names of the fields read keep their case (they are corrected when false). */
	public boolean preserveFieldNameCase = false;

	public SourceBlock() {
	}

	public SourceBlock(ElementType2 type) {
		this.importMethodNameInternal = type.getImportMethodName();
	}

	public SourceBlock(ElementType2 type, FieldValue source) {
		this(type);
		this.source = source;
	}

	/** The kind of source that the block's import method reads, or null when the block names none. */
	public ElementType2 getElementType() {
		return this.importMethodNameInternal == null ? null : SourceRegistry.lookup(this.importMethodNameInternal);
	}

	@Override
	public String getTypeName() {
		return this.importMethodNameInternal;
	}

	@Override
	public String getDisplayName() {
		return getTypeName();
	}

	@Override
	public String getBlockType() {
		return getTypeName();
	}

	@Override
	public ScalableImageIcon getConfiguration() {
		return new ScalableImageIcon();
	}

	@Override
	public void doExecute() throws ContextException {
		if (this.source == null || this.importMethodNameInternal == null) {
			throw new ContextException("No data source is set for " + getNameOrDefault());
		}
	}

	/**
	 * Reads the source with the block's import method.
	 */
	@Override
	protected FingerprintRecord createResult(BlockBlueprint blockBlueprint, TaskNode taskNode) throws Exception {
		final ElementType2 importer = SourceRegistry.lookup(this.importMethodNameInternal);
		final DataTable table = importer.load(this.source, taskNode);
		return new FingerprintRecord(blockBlueprint, table, new DataFingerprint(System.currentTimeMillis()));
	}
}
