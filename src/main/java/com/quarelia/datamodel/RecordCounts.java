package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.CollectionUtils2;

import java.util.List;

public class RecordCounts {

	public static RunMeta createMeta(Block block) {
		final RunMeta meta = block.meta.findMeta(DefinitionRegistry.forBlock(block).findLabel(block.getOptions()));
		return meta;
	}

	public static void setNumberRecordsProcessed(final RunMeta meta, final Long value, final FormatSettings format) {
		meta.numberRecordsProcessed = value;
		if (value != null) {
			meta.numberRecordsProcessedAbbrev = ValueFormats.formatScaled(value, format);
			meta.numberRecordsProcessedFormatted = ValueFormats.formatLong(value, format);
		} else {
			meta.numberRecordsProcessedAbbrev = null;
			meta.numberRecordsProcessedFormatted = null;
		}
	}

	public static void setTotalRecords(final RunMeta meta, final Long value, final FormatSettings format) {
		meta.totalRecords = value;
		if (value != null) {
			meta.totalRecordsAbbrev = ValueFormats.formatScaled(value, format);
			meta.totalRecordsFormatted = ValueFormats.formatLong(value, format);
		} else {
			meta.totalRecordsAbbrev = null;
			meta.totalRecordsFormatted = null;
		}
	}

	public static Summary createSummary(Block block) {
		final String group = DefinitionRegistry.forBlock(block).findLabel(block.getOptions());
		return createSummary(block, group);
	}

	public static Summary createSummary(Block block, String group) {
		if (group == null) group = DefinitionRegistry.forBlock(block).findLabel(block.getOptions());
		final Summary summary = new Summary(block.name, group);
		return summary;
	}

	public static boolean isEmpty(List<?> value) {
		return CollectionUtils2.hasNonNull(value);
	}
}
