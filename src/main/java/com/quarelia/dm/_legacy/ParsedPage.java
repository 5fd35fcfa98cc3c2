package com.quarelia.dm._legacy;

import java.util.List;

/**
 * A web page as {@link HtmlPageParser} reads it: its plain text and the links it holds.
 */
public interface ParsedPage {

	/** The plain text of the page, or null where it has none. */
	String getText();

	/** The links of the page, in the order they stand. */
	List<String> getLinks();
}
