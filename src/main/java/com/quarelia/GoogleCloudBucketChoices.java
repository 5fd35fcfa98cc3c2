/*
 * Offers the names of the Cloud Storage buckets reachable through a connection as selectable
 * choices. A single shared instance is exposed through INSTANCE, and the private constructor
 * prevents others. Its key is a constant computed once when the class loads. fetchChoices builds a
 * Storage client from the connection options, lists the buckets and turns each bucket name into a
 * ChoiceMeta in listing order; the request text and locale are not used.
 */
package com.quarelia;

import com.google.cloud.storage.Bucket;
import com.google.cloud.storage.Storage;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoogleCloudBucketChoices extends com.quarelia.bean.restapi.ChoiceProvider<CloudStorageConnectionOptions> {

	public static final GoogleCloudBucketChoices INSTANCE = new GoogleCloudBucketChoices();
	
	public static final String CHOICES_KEY = "GOOGLE_CLOUD_STORAGE_BUCKET_CHOICES";

	private static final String TYPE_NAME;

	// The type name is stored encoded; each char is XORed with a position-dependent mask.
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// The length check guards the do-while, whose body indexes chars before testing the bound.
		// Each char is XORed with 69 combined with one of seven masks chosen by its position
		// modulo 7.
		if (chars.length != 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 37;
				break;
			case 1:
				mask = 75;
				break;
			case 2:
				mask = 86;
				break;
			case 3:
				mask = 8;
				break;
			case 4:
				mask = 15;
				break;
			case 5:
				mask = 105;
				break;
			default:
				mask = 97;
				break;
			}
			chars[index] = (char) (chars[index] ^ (69 ^ mask));
			index++;
		} while (index < chars.length);
		TYPE_NAME = new String(chars).intern();
	}
	
	private GoogleCloudBucketChoices(){}

	/**
	 * The provider is identified by the value computed in the static block, not by CHOICES_KEY.
	 */
	@Override
	public String getKey() {
		return TYPE_NAME;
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
		List<Bucket> buckets = StorageUtil.listBuckets(storage);
		List<ChoiceMeta> choices = new ArrayList<>();
		for (Bucket bucket : buckets) {
			String name = bucket.getName();
			choices.add(ChoiceMeta.of(name));
		}
		return choices;
	}
}
