package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;

/**
 * Where the sentiment breakdown of a tag view reads its keyword scores from (TagWeightOptions.sentimentSource); the
 * breakdown falls back to the bundled table when none is set.
 */
public abstract class SentimentSource extends Bean<SentimentSource> {

	/** The resource that holds the keyword scores. */
	public abstract Resource getResource();
}
