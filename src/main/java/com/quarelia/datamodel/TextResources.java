package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Map;

/**
 * The default field choices of the Reddit report blocks: all fields of the article report ({@link ColumnRegistry})
 * and of the comment report ({@link ColumnDefinitions}), by name, in their registered order.
 */
final class TextResources {

	static final TextResources ARTICLE_FIELDS = new TextResources(ColumnRegistry.fieldsByName);

	static final TextResources redditCommentFields = new TextResources(ColumnDefinitions.columnsByName);

	private final Map<String, ? extends NamedSource> fieldsByName;

	private TextResources(Map<String, ? extends NamedSource> fieldsByName) {
		this.fieldsByName = fieldsByName;
	}

	/** The names of all the fields, the choice a new block starts with. */
	ArrayList<String> defaults() {
		return new ArrayList<String>(fieldsByName.keySet());
	}

	ArrayList<String> articleFieldNames() {
		return defaults();
	}
}
