package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The field choices of the Reddit report blocks ({@link ReportDefinition#getEntries()}): the fields of the article
 * report ({@link ColumnRegistry}), which RedditArticleFieldsOptions asks for as "redditArticleFields", and of the
 * comment report ({@link ColumnDefinitions}), which RedditCommentFieldsOptions asks for as "redditCommentFields".
 */
final class RestServices implements RestApiService {

	static final RestServices PRIMARY_TEXT = new RestServices("redditArticleFields", ColumnRegistry.fieldsByName);

	static final RestServices SECONDARY_TEXT = new RestServices("redditCommentFields", ColumnDefinitions.columnsByName);

	private final String name;

	private final Map<String, ? extends NamedSource> fieldsByName;

	private RestServices(final String name, final Map<String, ? extends NamedSource> fieldsByName) {
		this.name = name;
		this.fieldsByName = fieldsByName;
	}

	@Override
	public String getName2() {
		return name;
	}

	@Override
	public ArrayCache getDescriptor() {
		return ArrayCache.DAILY;
	}

	@Override
	public List<ChoiceMeta> parseDocuments(final List<ReflectiveBean> documents, final String name, final Locale locale,
			final String context) throws Exception {
		final List<ChoiceMeta> choices = new ArrayList<>();
		for (final String field : fieldsByName.keySet()) {
			choices.add(ChoiceMeta.create(field, field, null));
		}
		return choices;
	}

	@Override
	public boolean isSupported() {
		return false;
	}
}
