/*
 * Calls RedditArticleQueryOptions.validate directly, with a null block, on three subreddit lists:
 * one with a blank second entry, an empty list and two plain names. The first two must throw
 * ValidationException, and the last must return normally.
 */
package com.quarelia.dm;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.quarelia.datamodel.Block;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The Reddit article and comment blocks' check of their query (ArticleQueryType.prepare -> RedditArticleQueryOptions.validate). */
class RedditArticleQueryOptionsTest {

	@Test
	void refusesABlankSubredditNameInAnyPlace() throws Exception {
		final RedditArticleQueryOptions options = new RedditArticleQueryOptions();
		// A single space counts as blank even when it follows a valid name.
		options.subredditNames = new ArrayList<>(Arrays.asList("news", " "));
		assertThrows(ValidationException.class, () -> options.validate((Block) null));
		options.subredditNames = new ArrayList<>();
		assertThrows(ValidationException.class, () -> options.validate((Block) null));
		options.subredditNames = new ArrayList<>(Arrays.asList("news", "science"));
		options.validate((Block) null);
	}
}
