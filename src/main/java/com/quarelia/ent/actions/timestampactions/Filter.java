package com.quarelia.ent.actions.timestampactions;

import com.quarelia.bean.Bean;
import com.quarelia.ent.actions.DisplayName;

/**
 * One text item of a web page that a {@link FilterWebPage} action replaces with the timestamp.
 */
public class Filter extends Bean<Filter> {

	/** The text to find in the page. */
	public String searchText;

	public Filter() {
	}

	/**
	 * The text that takes the place of the search text: the timestamp.
	 */
	public String getReplacement(DisplayName timestamp) {
		return timestamp.text;
	}
}
