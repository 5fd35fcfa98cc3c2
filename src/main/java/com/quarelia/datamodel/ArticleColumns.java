package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

/**
 * The column of the Reddit article report that comes before the article fields: the subreddit each row was found in,
 * which {@link SubredditSearchTask} writes first in every row.
 */
final class ArticleColumns {

	/** The column's name: a hidden string of the product, not in the tree. */
	private static final String[] STRINGS = new String[1];

	static final ArticleColumns primaryColumn = new ArticleColumns(STRINGS[0]);

	private final String name;

	private ArticleColumns(String name) {
		this.name = name;
	}

	FieldMeta toFieldMeta() {
		return new FieldMeta(name, DataType2.STRING, ReportTypes.getReportType());
	}
}
