package com.quarelia;

import java.util.Optional;
import java.util.function.Consumer;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockStorageInfo;
import com.quarelia.queryapi.EventLogger;

/**
 * Records the converted full record count of a block output in the workflow.
 */
class WorkflowStorageSink implements Consumer<Long> {
	final Project workflow;
	final String blockName;
	final BlockEntry source;
	final String outputName;

	/**
	 * Constructs the holder.
	 * @param workflow The workflow.
	 * @param blockName The block name.
	 * @param source The block entry which acts as the source of the information.
	 * @param outputName The name of the output.
	 */
	WorkflowStorageSink(Project workflow, String blockName, BlockEntry source, String outputName) {
		this.workflow = workflow;
		this.blockName = blockName;
		this.source = source;
		this.outputName = outputName;
	}

	/**
	 * Function which updates a workflow bean.
	 * @param totalFullRecords The total number of the full records.
	 */
    @Override
	public void accept(Long totalFullRecords) {
		if (this.workflow != null) {
			workflow.update((workflow2) -> {
                final Optional<Block<?>> blockEntry = workflow2.workflow.blocks.stream().filter((b) -> b.name.equals(blockName)).findFirst();

				if (blockEntry.isPresent()) {
					final Block b = blockEntry.get();
					if (b.storageInfo == null) {
						b.storageInfo = new BlockStorageInfo(source);
					}
					b.storageInfo.outputFullDataRecordsConvertedMap.put(outputName, totalFullRecords);
				}
			});
		}
		if (totalFullRecords == null) {
			EventLogger.instance.removeOutputKeys(this.source.getWebSafeId(), this.blockName, this.outputName);
		}
	}
}
