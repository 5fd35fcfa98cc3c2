package com.quarelia.ent;

import com.quarelia.ItemInfo;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.datamodel.Block;
import com.quarelia.standardviews.PreProcessPluginResult;
import com.quarelia.util.HttpResponse2;

import java.util.ArrayList;
import java.util.List;

/**
 * The index of the block requests of a report ({@link BlockRequestHandler} at its root path): the names of the blocks
 * of the report's workflow.
 */
final class BlockIndex {

	private BlockIndex() {
	}

	/** The names of the blocks of the report's workflow, as JSON. */
	static HttpResponse2 buildReport(final ItemInfo report) {
		final List<String> names = new ArrayList<>();
		for (final Block<?> block : PreProcessPluginResult.workflowOf(report).getBlocks())
			names.add(block.getName());
		return HttpResponse2.jsonText(JsonBinder.clearedPlainInstance.toJson(names));
	}
}
