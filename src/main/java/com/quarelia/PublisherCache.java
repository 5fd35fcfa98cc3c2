package com.quarelia;

/**
 * The publish options that a data query keeps for a document between two publishings: the
 * {@link PublishOptions} under the name that the queries and the cache use.
 */
public class PublisherCache<P extends ExportTask> extends PublishOptions<P> {

	public PublisherCache() {
	}
}
