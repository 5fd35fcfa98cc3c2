package com.quarelia.dm._legacy;

import com.quarelia.LabeledItem3;
import com.quarelia.PivotConfig;
import com.quarelia.Resource2;
import com.quarelia.util.Pair3;
import com.quarelia.util.TaskNode;

import java.nio.charset.Charset;

/**
 * Loads the field mapping of an XML document with its builder ({@link MappingFormat}), as LegacyUiHelper.loadModel
 * takes a loader: the result's first is the mapping, none where the document can't be read.
 */
class ConfigHandler<B extends MappingFormat> implements ModelLoader {

	private final B builder;

	ConfigHandler(B builder) {
		this.builder = builder;
	}

	/** The mapping of the document in the resource, read in the charset. */
	@Override
	public Pair3 load(TaskNode task, Resource2 res, Charset encoding) {
		final PivotConfig mapping = builder.read(new CharsetBinding(res, encoding));
		return mapping == null ? null : new Pair3<Object, Object>(mapping, null);
	}

	/** The mapping that the input asks for (its request). */
	@Override
	public Pair3 load(TaskNode task, WorkerHost input) {
		final PivotConfig mapping = input.getRequest();
		return mapping == null ? null : new Pair3<Object, Object>(mapping, null);
	}
}
