/*
 * Lists the object names in a location's bucket as choices, limited to the names that start with
 * the location's path when one is set.
 */
package com.quarelia;

import com.google.cloud.storage.Blob;
import com.google.cloud.storage.Storage;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The object key choices of a Google Cloud Storage location: the names of the objects in its bucket, under its path
 * where one is given.
 */
public class GoogleCloudKeyChoices extends com.quarelia.bean.restapi.ChoiceProvider<GoogleCloudStorageFileLocationOptions> {

	public static final GoogleCloudKeyChoices INSTANCE = new GoogleCloudKeyChoices();

	public static final String CHOICES_KEY = "GOOGLE_CLOUD_STORAGE_KEY_CHOICES";

	private GoogleCloudKeyChoices(){}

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
	public List<ChoiceMeta> fetchChoices(GoogleCloudStorageFileLocationOptions parent, String request, Locale locale) throws Exception {
		List<ChoiceMeta> choices = new ArrayList<>();
		// Without a bucket the empty list is returned before any storage client is created.
		if (parent.bucket == null || parent.bucket.isEmpty()) {
			return choices;
		}
		Storage storage = StorageUtil.createStorage(parent.connectionOptions);
		// iterateAll walks every page of the listing. The prefix is a plain string match, so path
		// rep takes both reports/a.csv and repo.txt, and names come back whole, not relative to
		// the path.
		Iterable<Blob> blobs = parent.path == null || parent.path.isEmpty()
				? storage.list(parent.bucket).iterateAll()
				: storage.list(parent.bucket, Storage.BlobListOption.prefix(parent.path)).iterateAll();
		for (Blob blob : blobs) {
			choices.add(ChoiceMeta.of(blob.getName()));
		}
		return choices;
	}
}
