/*
 * Offers the project of a Cloud Storage connection as its only choice: the project id reported by
 * the storage client built from the connection's options.
 */
package com.quarelia;

import com.google.cloud.storage.Storage;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Google Cloud project choices for a Cloud Storage connection: the project that the connection's credentials
 * belong to.
 */
public class GoogleCloudProjectChoices extends com.quarelia.bean.restapi.ChoiceProvider<CloudStorageConnectionOptions> {

	public static final GoogleCloudProjectChoices INSTANCE = new GoogleCloudProjectChoices();

	public static final String CHOICES_KEY = "GOOGLE_CLOUD_PROJECT_CHOICES";

	private GoogleCloudProjectChoices(){}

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
		List<ChoiceMeta> choices = new ArrayList<>();
		// The request text and locale play no part. A null project id gives an empty list,
		// otherwise the list holds one entry.
		String projectId = storage.getOptions().getProjectId();
		if (projectId != null) {
			choices.add(ChoiceMeta.of(projectId));
		}
		return choices;
	}
}
