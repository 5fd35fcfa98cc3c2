package com.quarelia.datamodel;

import java.util.stream.Stream;

/**
 * What {@link XmlRecordParser#parseRecords(int)} found: the candidate record paths, most frequent first,
 * and the collector that holds the counts and sample values of every path.
 */
class PathResult {

	final Stream<NodePath> recordPaths;
	final PathCollector collector;

	PathResult(Stream<NodePath> recordPaths, PathCollector collector) {
		this.recordPaths = recordPaths;
		this.collector = collector;
	}
}
