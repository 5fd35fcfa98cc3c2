/*
 * Immutable settings for a display option: optional text fields, filter keys, a licence-dependent
 * enabled flag and a visibility flag. The constructor takes each text value with a has-flag and
 * keeps it only when the flag is set and the text is not blank; otherwise it stores null. getTitle
 * and getSubtitle look up their keys through ResourceLoader2 on each call. equals and hashCode
 * cover the same nine fields, so equal options hash alike.
 */
package com.quarelia;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public final class DisplayOption {

	private final String name;
	private final String titleKey;
	private final String label;
	private final String subtitleKey;
	private final String hint;
	private final Set<TokenList> filters;
	private final String description;
	private final boolean enabled, visible;

	public DisplayOption(boolean hasName, String name,
			boolean hasTitleKey, String titleKey,
			boolean hasLabel, String label,
			boolean hasSubtitleKey, String subtitleKey,
			boolean hasHint, String hint,
			List<String> filters, List<String> labels,
			boolean hasDescription, String description,
			boolean checkLicence, boolean visible) {
		// For example, hasName true with "  Sales " stores "Sales"; hasName false, or a name of
		// only spaces, stores null.
		this.name = hasName && !TextUtil.isBlank(name) ? name.trim() : null;
		this.titleKey = hasTitleKey && !TextUtil.isBlank(titleKey) ? titleKey.trim() : null;
		this.label = hasLabel && !TextUtil.isBlank(label) ? label.trim() : null;
		this.subtitleKey = hasSubtitleKey && !TextUtil.isBlank(subtitleKey) ? subtitleKey.trim() : null;
		// Unlike the other text fields, hint is kept as given, without trimming.
		this.hint = hasHint && !TextUtil.isBlank(hint) ? hint : null;
		this.description = hasDescription && !TextUtil.isBlank(description) ? description.trim() : null;
		// Filter keys are built from the filter and label lists together by KeyFactory2.
		this.filters = KeyFactory2.createKeys(filters, labels);
		// Evaluated once here, so enabled is true only if checkLicence was requested and the base
		// licence was present at construction.
		this.enabled = checkLicence && FeatureGuard.hasBaseLicense();
		this.visible = visible;
	}

	public String getName() {
		return this.name;
	}

	public String getTitleKey() {
		return this.titleKey;
	}

	/**
	 * The key may be null when no title key was given.
	 */
	public Resource getTitle() {
		return ResourceLoader2.locate(this.getTitleKey());
	}

	public String getLabel() {
		return this.label;
	}

	public String getSubtitleKey() {
		return this.subtitleKey;
	}
	
	public Resource getSubtitle() {
		return ResourceLoader2.locate(this.getSubtitleKey());
	}

	public String getHint() {
		return this.hint;
	}

	public Set<TokenList> getFilters() {
		return this.filters;
	}

	public String getDescription() {
		return this.description;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public boolean isVisible() {
		return this.visible;
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.filters, this.visible, this.description, this.enabled, this.label, this.subtitleKey, this.name, this.titleKey, this.hint);
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument or an object of another class leaves equals false.
		boolean equals = false;
		if (this == obj) {
			equals = true;
		} else if (obj == null) {
			// null
		} else if (getClass() != obj.getClass()) {
			// class
		} else {
			final DisplayOption other = (DisplayOption) obj;
			equals = Objects.equals(this.filters, other.filters) &&
					this.visible == other.visible &&
					Objects.equals(this.description, other.description) &&
					this.enabled == other.enabled &&
					Objects.equals(this.label, other.label) &&
					Objects.equals(this.subtitleKey, other.subtitleKey) &&
					Objects.equals(this.name, other.name) &&
					Objects.equals(this.titleKey, other.titleKey) &&
					Objects.equals(this.hint, other.hint);
		}
		return equals;
	}
}
