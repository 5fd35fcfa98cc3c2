/*
 * Pairs a name with tags and option metadata; create fills only the name.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.OptionMeta;
import java.util.List;

final class NamedTags {

	String name;
	List<String> tags;
	OptionMeta params;

	static NamedTags create(String name) {
		NamedTags t = new NamedTags();
		t.name = name;
		return t;
	}
}
