package com.quarelia.dm._legacy;

import com.quarelia.Constants;
import com.quarelia.DataQuery;
import com.quarelia.DataTable2;
import com.quarelia.ExportTask;
import com.quarelia.PublisherCache;

/**
 * The publish settings that a document keeps for its outputs: the last publisher of each kind that it published
 * (the caches of the output kinds, {@link DataQuery#storeCache}). A new publisher of a tree's table takes the
 * publish method and the record key fields of the last one of its kind.
 */
public class ExportDefaults {

	private final DataTable2 document;

	public ExportDefaults(DataTable2 document) {
		this.document = document;
	}

	/** The last publisher of the kind that the document published, or null where it published none. */
	public ExportTask getLastPublisher(DataQuery kind) {
		if (this.document == null || kind == null) {
			return null;
		}
		final PublisherCache<?> cache = Constants.getCache(this.document, kind.getName());
		return cache == null ? null : cache.publisher;
	}

	/** Gives the publisher the publish method and the record key fields of the last publisher of its kind. */
	public static void apply(ExportDefaults defaults, AbstractPublishTarget publisher) {
		if (defaults == null) {
			return;
		}
		final ExportTask last = defaults.getLastPublisher(publisher.getModel());
		if (last instanceof AbstractPublishTarget && last != publisher) {
			final AbstractPublishTarget previous = (AbstractPublishTarget) last;
			publisher.publishMethodInternal = previous.publishMethodInternal;
			publisher.recordKeyFields = previous.recordKeyFields == null ? null : previous.recordKeyFields.clone();
		}
	}
}
