/*
 * Pairs a text of the web app's pages with the text that replaces it; both are null until set.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;

/**
 * A text of the web app's pages that branding replaces by another.
 */
@TypeInfo("customTextReplacement")
public class CustomTextReplacement extends Bean<CustomTextReplacement> {

	public String searchFor;
	public String replaceWith;

	public CustomTextReplacement() {
		this.searchFor = null;
		this.replaceWith = null;
	}

	/**
	 * Copies both strings as they are; the marker argument is not read.
	 */
	public CustomTextReplacement(CustomTextReplacement copyFrom, ArgumentHolder marker) {
		this.searchFor = copyFrom.searchFor;
		this.replaceWith = copyFrom.replaceWith;
	}

	@Override
	public Bean copy() {
		return new CustomTextReplacement(this, null);
	}
}
