package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.List;

/**
 * What was read of a page: a web page's title, links and text ({@link HtmlPageParser}), or the paging of a map
 * service layer ({@link ServiceFetcher}: the name of its id field, the ids and the count per request).
 */
public class PageInfo implements ParsedPage {

	private String title;
	private String text;
	private final List<String> links = new ArrayList<String>();

	/** The name of the id field of a map service layer. */
	public String name;

	/** The ids of the features of a map service layer, in order. */
	public int[] values;

	/** The most features that one request to a map service layer gives. */
	public int count;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public List<String> getLinks() {
		return links;
	}

	/** Adds a link of the page; a missing link (null) is not kept. */
	public void addLink(String link) {
		if (link != null) {
			links.add(link);
		}
	}
}
