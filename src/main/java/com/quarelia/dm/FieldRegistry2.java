package com.quarelia.dm;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.datamodel.NamedSource;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of the tweets that the Twitter reports hold, by name: the key of the request that found a tweet (base),
 * the entities of the tweet that {@link TwitterHelper#extractEntities} reads (secondary, the linked fields) and its
 * place (optional, the extra fields: not every tweet has one). No field keys are given elsewhere: each field is named
 * by its constant.
 */
public final class FieldRegistry2 {

	public static final FieldDefinition KEY = field("KEY", DataType2.STRING);
	public static final FieldDefinition MEDIA_URLS = field("MEDIA_URLS", DataType2.STRING);
	public static final FieldDefinition URL_EXPANDED = field("URL_EXPANDED", DataType2.STRING);
	public static final FieldDefinition USER_MENTION_IDS = field("USER_MENTION_IDS", DataType2.STRING);
	public static final FieldDefinition USER_MENTION_SCREEN_NAMES = field("USER_MENTION_SCREEN_NAMES", DataType2.STRING);
	public static final FieldDefinition USER_MENTION_NAMES = field("USER_MENTION_NAMES", DataType2.STRING);
	public static final FieldDefinition HASHTAGS = field("HASHTAGS", DataType2.STRING);
	public static final FieldDefinition SYMBOLS = field("SYMBOLS", DataType2.STRING);
	public static final FieldDefinition MEDIA_URLS_ALT = field("MEDIA_URLS_ALT", DataType2.STRING);
	public static final FieldDefinition LATITUDE = field("LATITUDE", DataType2.DOUBLE);
	public static final FieldDefinition LONGITUDE = field("LONGITUDE", DataType2.DOUBLE);
	public static final FieldDefinition RETWEET_URLS = field("RETWEET_URLS", DataType2.STRING);

	private static final Map<String, NamedSource> baseFields = map(KEY);
	private static final Map<String, NamedSource> secondaryFields = map(MEDIA_URLS, URL_EXPANDED, USER_MENTION_IDS,
			USER_MENTION_SCREEN_NAMES, USER_MENTION_NAMES, HASHTAGS, SYMBOLS, MEDIA_URLS_ALT, RETWEET_URLS);
	private static final Map<String, NamedSource> optionalFields = map(LATITUDE, LONGITUDE);
	private static final Map<String, NamedSource> allFields = map(KEY, MEDIA_URLS, URL_EXPANDED, USER_MENTION_IDS,
			USER_MENTION_SCREEN_NAMES, USER_MENTION_NAMES, HASHTAGS, SYMBOLS, MEDIA_URLS_ALT, LATITUDE, LONGITUDE, RETWEET_URLS);

	private FieldRegistry2() {
	}

	private static FieldDefinition field(String name, DataType2 type) {
		return new FieldDefinition(new FieldMeta(name, type, ExtendedMetaUtils.nullItem()));
	}

	private static Map<String, NamedSource> map(FieldDefinition... fields) {
		final Map<String, NamedSource> map = new LinkedHashMap<String, NamedSource>();
		for (FieldDefinition field : fields) {
			map.put(field.name, field);
		}
		return Collections.unmodifiableMap(map);
	}

	public static Map<String, NamedSource> getBaseFields() {
		return baseFields;
	}

	public static Map<String, NamedSource> getOptionalFields() {
		return optionalFields;
	}

	public static Map<String, NamedSource> getSecondaryFields() {
		return secondaryFields;
	}

	public static Map<String, NamedSource> getAllFields() {
		return allFields;
	}

	/** The fields of the tweet lists to pick from (DefaultFieldLists): the core ones are the base fields. */
	public static Map<String, NamedSource> getCoreFields() {
		return baseFields;
	}

	/** The fields that only a search (not a stream) gives: none of these. */
	public static Map<String, NamedSource> getQueryOnlyFields() {
		return Collections.emptyMap();
	}

	/** The fields linked to a tweet: its entities (the secondary fields). */
	public static Map<String, NamedSource> getLinkedFields() {
		return secondaryFields;
	}

	/** The extra fields: the optional ones. */
	public static Map<String, NamedSource> getExtraFields() {
		return optionalFields;
	}
}
