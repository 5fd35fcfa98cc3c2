package com.quarelia.dm._legacy;

import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.ResourceLoader2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A page that a {@link SiteCrawler} visited: its address, the links it holds (normalised by the crawler), the pages
 * that link to it and the links of it the crawler followed. A page that could not be read or parsed is not valid.
 * As a {@link LinkEntry} it carries its address as a URI, so {@link LinkUtils#containsUrl} finds it among pages.
 */
public class PageNode extends LinkEntry {

	/** The address of the page, as the crawler normalised it. */
	public final String url;

	/** The host of the page's address, or null. */
	public final String hostName;

	/** The addresses the page links to. */
	public final List<String> links = new ArrayList<String>();

	/** The addresses of the pages that link to this one. */
	public final Set<String> referrers = new LinkedHashSet<String>();

	/** The links of this page that lead to a page of the crawl. */
	public final Set<String> resolvedTargets = new LinkedHashSet<String>();

	/** Whether the page was read and parsed. */
	public boolean valid;

	public PageNode(SiteCrawler crawler, String url) {
		this.url = url;
		this.hostName = UrlUtil.parseHost(url);
		try {
			super.url = UrlUtil.toUri(url);
		} catch(Exception e) {
			super.url = null;
		}
		try {
			PageInfo info = HtmlPageParser.parse(ResourceLoader2.fromPath(url).readText());
			for(String link : info.getLinks()) {
				if(link == null) {
					continue;
				}
				String normalized;
				try {
					normalized = crawler.normalizeUrl(new URL(new URL(url), link).toString());
				} catch(MalformedURLException e) {
					continue;
				}
				if(normalized != null && crawler.isAllowed(normalized)) {
					links.add(normalized);
				}
			}
			valid = true;
		} catch(Exception e) {
			valid = false;
		}
	}
}
