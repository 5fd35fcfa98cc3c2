package com.quarelia.datamodel;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The packages that an R script loads ({@link LoadTask}): the names it hands library() or require(), as repository
 * packages, which the script's package cache installs where they are missing.
 */
public enum FieldLookup {

	INSTANCE;

	private static final Pattern LOADED = Pattern.compile("\\b(?:library|require)\\s*\\(\\s*[\"']?([A-Za-z][A-Za-z0-9._]*)");

	/** The packages that the script loads, for the given package cache. */
	public Set<Artifact> find(final String script, final ResourceSetCache cache) {
		final Set<Artifact> artifacts = new LinkedHashSet<>();
		if (script != null) {
			final Matcher matcher = LOADED.matcher(script);
			while (matcher.find()) {
				artifacts.add(new Artifact(matcher.group(1), null, false));
			}
		}
		return artifacts;
	}
}
