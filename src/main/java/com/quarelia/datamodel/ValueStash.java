package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.Collections;
import java.util.List;

/** The state that a {@link ResolvedValue} holds for a model's result columns: the target field and the columns made. */
public class ValueStash implements TaskMarker {

	public final FieldMeta target;
	public final List<FieldMeta> columns;

	/** The state of a model that made no result. */
	public ValueStash() {
		this(null, Collections.<FieldMeta>emptyList());
	}

	public ValueStash(FieldMeta target, List<FieldMeta> columns) {
		this.target = target;
		this.columns = columns;
	}
}
