/*
 * Collects the locations of the buckets visible through a Cloud Storage connection and offers each
 * distinct one, in lower case, as a choice.
 */
package com.quarelia;

import com.google.cloud.storage.Bucket;
import com.google.cloud.storage.Storage;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The Google Cloud region choices for a Cloud Storage connection: the locations of the buckets that the connection
 * can see, each once.
 */
public class GoogleCloudRegionChoices extends com.quarelia.bean.restapi.ChoiceProvider<CloudStorageConnectionOptions> {

	public static final GoogleCloudRegionChoices INSTANCE = new GoogleCloudRegionChoices();

	public static final String CHOICES_KEY = "GOOGLE_CLOUD_REGION_CHOICES";

	private GoogleCloudRegionChoices(){}

	@Override
	public String getKey() {
		return CHOICES_KEY;
	}

	@Override
	public ArrayCache getCachePolicy() {
		return ArrayCache.HOURLY;
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public List<ChoiceMeta> fetchChoices(CloudStorageConnectionOptions parent, String request, Locale locale) throws Exception {
		Storage storage = StorageUtil.createStorage(parent);
		// A LinkedHashSet drops repeats while keeping the order in which buckets were first seen,
		// so US-EAST1 and us-east1 become the single entry us-east1.
		Set<String> locations = new LinkedHashSet<>();
		for (Bucket bucket : StorageUtil.listBuckets(storage)) {
			if (bucket.getLocation() != null) {
				// Locale.ROOT keeps the lowering independent of the default locale; buckets
				// without a location are skipped.
				locations.add(bucket.getLocation().toLowerCase(Locale.ROOT));
			}
		}
		List<ChoiceMeta> choices = new ArrayList<>();
		for (String location : locations) {
			choices.add(ChoiceMeta.of(location));
		}
		return choices;
	}
}
