package com.quarelia;

/**
 * The options of a name that links to a resource (ResourceNode): whether the link is on, the address it opens and
 * the text it shows. Named options, as {@link Constants} holds the program's others.
 */
public final class ResourceKeys {

	public static final OptionValue<Boolean> ENABLED = new OptionValue<Boolean>("resource_enabled");

	public static final OptionValue<String> TEXT = new OptionValue<String>("resource_text");

	public static final OptionValue<String> TITLE = new OptionValue<String>("resource_title");

	private ResourceKeys() {
	}
}
