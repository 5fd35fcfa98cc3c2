/*
 * Static helpers for block output metadata. They look up a block's OutputMeta, or build a
 * BlockInput, under the key that the block's definition gives for its options. They also store
 * record counts together with their scaled and full formatted text.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.CollectionUtils2;

import java.util.List;

public class RecordCounts {

	public static OutputMeta createMeta(Block block) {
		// The key comes from the block's definition applied to its current options.
		final OutputMeta meta = block.meta.findOutputMeta(DefinitionRegistry.forBlock(block).keyFor(block.getOptions()));
		return meta;
	}

	public static void setNumberRecordsProcessed(final OutputMeta meta, final Long value, final FormatSettings format) {
		// A null value also clears both formatted fields, so the raw and text forms stay in step
		// after each call; setTotalRecords follows the same rule.
		meta.numberRecordsProcessed = value;
		if (value != null) {
			meta.numberRecordsProcessedAbbrev = ValueFormats.formatScaled(value, format);
			meta.numberRecordsProcessedFormatted = ValueFormats.formatLong(value, format);
		} else {
			meta.numberRecordsProcessedAbbrev = null;
			meta.numberRecordsProcessedFormatted = null;
		}
	}

	public static void setTotalRecords(final OutputMeta meta, final Long value, final FormatSettings format) {
		meta.totalRecords = value;
		if (value != null) {
			meta.totalRecordsAbbrev = ValueFormats.formatScaled(value, format);
			meta.totalRecordsFormatted = ValueFormats.formatLong(value, format);
		} else {
			meta.totalRecordsAbbrev = null;
			meta.totalRecordsFormatted = null;
		}
	}

	public static BlockInput createSummary(Block block) {
		final String group = DefinitionRegistry.forBlock(block).keyFor(block.getOptions());
		return createSummary(block, group);
	}

	public static BlockInput createSummary(Block block, String group) {
		// A null group falls back to the same key that the one-argument form computes.
		if (group == null) group = DefinitionRegistry.forBlock(block).keyFor(block.getOptions());
		final BlockInput summary = new BlockInput(block.name, group);
		return summary;
	}

	public static boolean isEmpty(List<?> value) {
		return CollectionUtils2.hasNonNull(value);
	}

	/** Whether any of the given inputs is connected (not null). */
	public static boolean hasRecords(List<?> inputs) {
		return CollectionUtils2.hasNonNull(inputs);
	}
}
