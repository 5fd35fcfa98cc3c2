package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

/**
 * Reads a {@link CrawlSource}: crawls the site ({@link SiteCrawler}) and makes the table of its pages, joined with
 * Google Analytics data where the source asks for it ({@link GoogleAnalyticsImport}).
 */
public class SiteCrawlLoader implements Node3 {
	@Override
	public ContextBinding load(FieldValue state, TaskNode task, Component component, FormatSettings options) throws Exception {
		SiteCrawler crawler = new SiteCrawler((CrawlSource) state, options);
		crawler.crawl(component, task, options);
		return new ContextBinding(GoogleAnalyticsImport.importAnalytics(component, task, crawler, options));
	}

	@Override
	public Node3 getFactory() {
		return this;
	}
}
