package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.LinkedHashMap;

/**
 * A field of the Reddit article report, by the name that RedditArticleFieldsOptions.fields holds, and the registry of
 * them that {@link FieldResolver} looks the chosen fields up in (as {@link ColumnDefinitions} holds the comment
 * report's columns). The article fields and their names are product data not in the tree, so none is registered here.
 */
class ColumnRegistry extends NamedSource {

	static final LinkedHashMap<String, ColumnRegistry> fieldsByName = new LinkedHashMap<>();

	ColumnRegistry(FieldMeta source, String name) {
		super(source, name);
	}

	FieldMeta getFieldMeta() {
		return getSource();
	}
}
