/*
 * Pairs a stream of node paths with the viewport lookup that resolves them, so the two are passed
 * around together.
 */
package com.quarelia.dm.json;

import com.quarelia.datamodel.NodePath;
import com.quarelia.datamodel.ViewportLookup;

import java.util.stream.Stream;

class FilteredStream {
	final Stream<NodePath> items;
	final ViewportLookup context;

	FilteredStream(Stream<NodePath> items, ViewportLookup context) {
		this.items = items;
		this.context = context;
	}
}
