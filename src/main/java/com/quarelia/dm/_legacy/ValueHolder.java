package com.quarelia.dm._legacy;

import com.quarelia.PivotConfig;
import com.quarelia.Resource2;
import com.quarelia.LabeledItem3;
import com.quarelia.util.Pair3;
import com.quarelia.util.TaskNode;

import java.nio.charset.Charset;

/**
 * Loads the mapping of a JSON document with its reader ({@link AccessLevel2}), as LegacyUiHelper.loadModel takes a
 * loader: the result's first is the mapping read, none where the document can't be read.
 */
public class ValueHolder<M extends PivotConfig<N>, N extends LabeledItem3> implements ModelLoader<M, N> {

	private final AccessLevel2 reader;

	public ValueHolder(AccessLevel2 reader) {
		this.reader = reader;
	}

	/** The mapping of the document in the resource, read in the charset. */
	@Override
	public Pair3 load(TaskNode task, Resource2 res, Charset encoding) {
		final PivotConfig mapping = reader.read(res, encoding);
		return mapping == null ? null : new Pair3<Object, Object>(mapping, null);
	}

	/** The mapping that the input asks for (its request). */
	@Override
	public Pair3 load(TaskNode task, WorkerHost input) {
		final PivotConfig mapping = input.getRequest();
		return mapping == null ? null : new Pair3<Object, Object>(mapping, null);
	}
}
