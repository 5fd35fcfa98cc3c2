package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import com.quarelia.util.res.Resource;

/**
 * Shows, under a URL entry field, the addresses that the field's text makes with the expected URL prefixes and
 * suffixes: each prefix that the text lacks is put before it, each suffix that it lacks after it.
 */
public class SuggestionBox extends JLabel {

	final UrlEntryPanel owner;
	private final String[] prefixes;
	private final String[] suffixes;

	public SuggestionBox(UrlEntryPanel owner, String[] prefixes, String[] suffixes, float fontSize) {
		this.owner = owner;
		this.prefixes = prefixes;
		this.suffixes = suffixes;
		setFont(getFont().deriveFont(fontSize));
	}

	/** Shows the suggestions for this resource (none for null). */
	public void setResource(Resource resource) {
		List<String> suggestions = new ArrayList<>();
		if (resource != null) {
			String text = resource.getPath();
			if (prefixes != null) {
				for (String prefix : prefixes) {
					if (prefix != null && !text.startsWith(prefix)) {
						suggestions.add(prefix + text);
					}
				}
			}
			if (suffixes != null) {
				for (String suffix : suffixes) {
					if (suffix != null && !text.endsWith(suffix)) {
						suggestions.add(text + suffix);
					}
				}
			}
		}
		setText(String.join(", ", suggestions));
	}
}
