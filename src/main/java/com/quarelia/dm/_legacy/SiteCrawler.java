/*
 * Crawls a site breadth-first from configured start URLs, one depth level per recursive call, and
 * builds a PageNode for each page it keeps. Before the crawl it can load a two-column link-map
 * table whose rewrites are applied while URLs are normalized. Exclusions, a depth limit, a page
 * limit and the external-link and tree options decide which links become new nodes and which only
 * record referrers. crawl resets all state, and getPages then returns the pages it registered.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.ResolverRegistry;
import com.quarelia.util.Errors;
import com.quarelia.util.Locales;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Wildcards;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Component;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class SiteCrawler {

	public final CrawlSource config;
	/**
	 * Maps a normalized URL to its replacement; filled by loadLinkMap and read by normalizeUrl.
	 */
	private final HashMap<String, String> resolvedLinks = new HashMap<String, String>();
	/**
	 * Holds only the start pages added by crawl; discoverLinks checks each link against this list.
	 */
	private final ArrayList<PageNode> pages = new ArrayList<PageNode>();
	/**
	 * Holds every registered node keyed by its lower-cased URL, so URLs that differ only in case
	 * share one node; its size is what maxPages limits.
	 */
	private final HashMap<String, PageNode> pagesByUrl = new HashMap<String, PageNode>();
	final FormatSettings listener;
	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '7';
		int pos = -1;
		int seed = 93;
		boolean lastPart = false;
		if (packed.length() > 0) while(true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch(j % 7) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 2;
					break;
				case 4:
					key = 53;
					break;
				case 5:
					key = 48;
					break;
				default:
					key = 53;
					break;
				}
				chars[j] = (char)(chars[j] ^ (seed ^ key));
				j++;
			} while(j < chars.length);
			decoded[count++] = new String(chars).intern();
			if((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if(lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = '\u0018';
			pos = -1;
			seed = 93;
			lastPart = true;
		}
		strings = decoded;
	}

	public SiteCrawler(CrawlSource config, FormatSettings listener) {
		this.config = config;
		this.listener = listener;
	}

	@SuppressWarnings("null")
	public void crawl(Component parentContext, TaskNode group, FormatSettings listener) throws Exception {
		// Progress steps exist only when a group is given: the setup step covers loading the link
		// map, and the crawl step starts after that.
		TaskNode setupStep = null;
		TaskNode crawlStep = null;
		if(group != null) {
			setupStep = group.startChild(Messages.getMessage(strings[6]));
			crawlStep = group.addChild(Messages.getMessage(strings[5]));
		}
		try {
			loadLinkMap(parentContext, setupStep, listener);
			if(crawlStep != null) {
				crawlStep.start();
			}
		} catch(Exception e) {
			throw e;
		}
		// Clearing earlier results lets one crawler be run again.
		pages.clear();
		pagesByUrl.clear();
		for(String start : config.urls) {
			// Start URLs go through the link map too and are dropped when excluded; registering
			// them first means links back to them add referrers instead of new nodes.
			start = normalizeUrl(start);
			if(isAllowed(start)) {
				PageNode starter = new PageNode(this, start);
				pages.add(starter);
				register(starter);
				Errors.checkCancelled();
			}
		}
		crawlLevel(pages, 1, crawlStep);
	}

	private void register(PageNode node) {
		pagesByUrl.put(node.url.toLowerCase(Locales.DEFAULT), node);
	}

	private PageNode findPage(String url) {
		return pagesByUrl.get(url.toLowerCase(Locales.DEFAULT));
	}

	/**
	 * A null URL is refused. With no exclusions every URL passes; otherwise a URL is blocked if it
	 * equals a normalized pattern ignoring case or matches the pattern read as a wildcard.
	 */
	public boolean isAllowed(String url) {
		if(url == null) {
			return false;
		}
		if(config.exclusions == null) {
			return true;
		}
		boolean allow = true;
		for(String pattern : config.exclusions) {
			if(ValueUtils.equalIgnoreCase(url, normalizeUrl(pattern))) {
				allow = false;
				break;
			}
			if(url.matches(Wildcards.toRegex(pattern))) {
				allow = false;
				break;
			}
		}
		return allow;
	}

	public String normalizeUrl(String url) {
		if(url == null) {
			return null;
		}
		String result = url;
		if(result.endsWith("")) {
			result = result.substring(0, result.length() - 1);
		}
		// Text that UrlUtil rejects with IllegalArgumentException is kept as it is.
		try {
			result = UrlUtil.toUrl(result).toString();
		}
		catch(IllegalArgumentException e) {
		}
		// One lookup only, so a replacement that is itself a key is not rewritten again.
		String altered = resolvedLinks.get(result);
		if(altered != null) {
			result = altered;
		}
		return result;
	}

	public Collection<PageNode> getPages() {
		return pagesByUrl.values();
	}

	private void loadLinkMap(Component parentContext, TaskNode setupStep, FormatSettings listener) throws Exception {
		// Clearing first means that when no resource is configured, no rewrites from an earlier
		// crawl remain.
		resolvedLinks.clear();
		Resource linkMapSource = config.fileResource.get();
		if(linkMapSource == null) {
			return;
		}
		FieldValue reference = ResolverRegistry.resolveLocation(linkMapSource);
		Node3 loader = reference.getDataType();
		ContextBinding binding = loader.load(reference, setupStep, parentContext, listener);
		DataTable linkMap = binding.source;
		// Column 0 holds the original URL and column 1 its replacement.
		if(linkMap.getColumnCount() != 2) {
			throw new LocalizedException2(
					Messages.getMessage(strings[1]) + 
					strings[2] + 
					Messages.getMessage(strings[0]) + 
					strings[3] + 
					Messages.getMessage(strings[4]));
		}
		for(int i = 0; i < linkMap.getRowCount(); i++) {
			// Keys are normalized against the rows added so far, so an earlier row can rewrite a
			// later row's URL. Blank keys are skipped, while a key without a replacement throws.
			String start = normalizeUrl(linkMap.getText(0, i, false));
			if(start == null) {
				continue;
			}
			String altered = normalizeUrl(linkMap.getText(1, i, false));
			if(altered == null) {
				throw new IllegalArgumentException(Messages.format(strings[7], new Object[]{start}));
			}
			resolvedLinks.put(start, altered);
		}
	}

	/**
	 * Level d holds the pages found at depth d. Example with hostDepth "2": level 1 expands,
	 * because 2 <= 2. Level 2 only records links to known pages, because 3 > 2 and discoverLinks
	 * creates nothing. The level 3 list is then empty.
	 */
	private void crawlLevel(ArrayList list, int d, TaskNode group) throws Exception {
		if(list.size() == 0) {
			return;
		}
		int nextScan = 0;
		{
			boolean scanDesired = withinDepth(d);
			if(!scanDesired) {
				return;
			}
		}
		ArrayList nextBuffer = new ArrayList();
		while(nextScan < list.size()) {
			PageNode from = (PageNode)list.get(nextScan);
			boolean scanDesired = withinDepth(d + 1);
			boolean expand = scanDesired;
			nextBuffer.addAll(discoverLinks(from, expand, group));
			nextScan++;
		}
		crawlLevel(nextBuffer, d + 1, group);
	}

	private boolean withinDepth(int d) {
		// The default value means no depth limit; any other value must parse as an integer.
		return config.hostDepth.equals(CrawlSource.DEFAULT_HOST_DEPTH.getValue())
				|| d <= Integer.parseInt(config.hostDepth);
	}

	private ArrayList<PageNode> discoverLinks(PageNode from, boolean expand, TaskNode group) throws Exception {
		ArrayList<PageNode> nextBuffer = new ArrayList<PageNode>();
		for(String link : from.links) {
			// Links that fail this check are followed only when parseExternal is set.
			boolean previewKey = LinkUtils.containsUrl(pages, link);
			boolean scanDesired = previewKey || config.parseExternal;
			if(!scanDesired) {
				continue;
			}
			PageNode existing = findPage(link);
			if(existing != null) {
				// With enforceTree, a page keeps only its first referrer.
				if(config.enforceTree) {
					continue;
				}
				existing.referrers.add(from.url);
				from.resolvedTargets.add(link);
				continue;
			}
			scanDesired = false;
			if(expand) {
				// New nodes need expansion and room below maxPages. Example: maxPages 100 with 50
				// registered allows it and reports progress 0.5.
				scanDesired = pagesByUrl.size() < config.maxPages;
			}
			if(!scanDesired) {
				continue;
			}
			PageNode target = new PageNode(this, link);
			if(group != null) {
				group.setProgress((float)pagesByUrl.size() / config.maxPages, 
						ResourceLoader2.fromPath(link).getDisplayName());
			}
			// Invalid targets are not registered, so a later link to the same URL tries them
			// again.
			if(!target.valid) {
				continue;
			}
			target.referrers.add(from.url);
			register(target);
			from.resolvedTargets.add(link);
			// Only links that passed the check go on to the next level, so external pages are
			// recorded but never expanded.
			if(previewKey) {
				nextBuffer.add(target);
			}
		}
		return nextBuffer;
	}

}
