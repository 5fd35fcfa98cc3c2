package com.quarelia.entity;

import com.quarelia.FeatureGuard;

/**
 * Prepares the text of a page template that the server serves: the server's custom text replacements are made in
 * it, where its licence allows them (as {@link AppBrandingSettings} takes them).
 */
public class SourceListener {

	public static String readSource(String text, ProjectSettings settings) {
		if (FeatureGuard.isCompliantLicense()) {
			for (CustomTextReplacement replacement : settings.options.customTextReplacements) {
				text = text.replace(replacement.searchFor, replacement.replaceWith);
			}
		}
		return text;
	}
}
