package com.quarelia;

import java.util.Objects;

import com.quarelia.bean.ArgumentHolder;

/**
 * The options of a view that follow its style option; the view's border setting is
 * kept here too.
 */
public class StyleOptions {

	/** Whether the view shows a border; null where the style decides. */
	public Boolean showBorder;

	public StyleOptions() {
	}

	/** Copy constructor. */
	public StyleOptions(StyleOptions source, ArgumentHolder marker) {
		this.showBorder = source.showBorder;
	}

	public boolean isEqualTo(StyleOptions other) {
		if (other == this)
			return true;
		if (other == null)
			return false;
		return Objects.equals(showBorder, other.showBorder);
	}

	@Override
	public int hashCode() {
		return showBorder == null ? 0 : showBorder.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof StyleOptions && isEqualTo((StyleOptions) obj);
	}
}
