package com.quarelia.dm._legacy;

import com.quarelia.DatePeriod;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.bean.Bean;
import com.quarelia.util.SortableName;
import com.quarelia.util.res.Resource;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The settings of a web site crawl ({@link SourcePanel} edits them, {@link SiteCrawler} follows them): the start
 * addresses, how deep to follow links across hosts, how many pages at most, whether to read external pages, whether
 * to keep to a tree (each page reached once), the address patterns to leave out, an optional file that maps addresses
 * to others, and whether to join Google Analytics data to the pages.
 */
public class CrawlSource extends Bean implements FieldValue {

	/** The default host depth: follow links to any depth. */
	public static final SortableName DEFAULT_HOST_DEPTH = new SortableName("\u221e");

	public String[] urls;
	public String hostDepth = DEFAULT_HOST_DEPTH.getValue();
	public int maxPages;
	public boolean parseExternal;
	public boolean enforceTree;
	public String[] exclusions;
	public final AtomicReference<Resource> fileResource = new AtomicReference<Resource>();
	public boolean importGoogleAnalytics;

	/** The Google Analytics account, its connection answer, the profiles to read (none: those of the crawled hosts) and the date period. */
	public ConnectionDetails2 googleAnalyticsConnectionDetails;
	public PlainCopyable googleAnalyticsConnectionResponse;
	public AnalyticsProfile[] googleAnalyticsProfiles;
	public DatePeriod googleAnalyticsDatePeriod;

	public CrawlSource() {
	}

	/** Crawls the site ({@link SiteCrawlLoader}). */
	@Override
	public Node3 getDataType() {
		return new SiteCrawlLoader();
	}

	@Override
	public Executable derive(boolean forceStale) {
		return null;
	}
}
