/*
 * Holds a component's name, aliases, labels, keywords, title, summary, version, resources and
 * extras in public final fields. The single-value constructor wraps each string in a one-element
 * list and then delegates to the list constructor, which checks for a Bean registry.
 */
package com.quarelia;

import java.util.Collections;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;

public class ComponentSpec {

	/**
	 * Null stays null rather than becoming an empty list, so a missing alias leaves aliases null
	 * while a given one becomes an unmodifiable singleton list.
	 */
	private static <T> List<T> wrapSingle(T t) {
		return t == null ? null : Collections.singletonList(t);
	}

	public ComponentSpec(String name, String alias, String label, String keyword, String title, String summary, String version, List<Resource> resources, List<String> extras) {
		this(name, wrapSingle(alias), wrapSingle(label), wrapSingle(keyword), title, summary, version, resources, extras);
	}

	public ComponentSpec(String name, List<String> aliases, List<String> labels, List<String> keywords, String title, String summary, String version, List<Resource> resources, List<String> extras) {
		super();
		this.name = name;
		this.aliases = aliases;
		this.labels = labels;
		this.keywords = keywords;
		this.title = title;
		this.summary = summary;
		this.version = version;
		this.resources = resources;
		this.extras = extras;

		// Every field is assigned before this check, and TextHolder.error is called only when Bean
		// has no registry instance.
		if (Bean.getRegistryInstance() == null)
			TextHolder.error("yUBumb");
	}

	public final String name;
	public final List<String> aliases;
	public final List<String> labels;
	public final List<String> keywords;

	public final String title;
	public final String summary;
	public final String version;

	public final List<Resource> resources;

	public final List<String> extras;

}
