/*
 * Gathers containers from DvrTypes and then ItemRegistry4. getAll returns a new list holding both,
 * and find checks the two sources in that same order, returning the first match or null.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.quarelia.bean.Bean;

public class ProviderRegistry2 {

	public static Collection<Container2> getAll() {
		Bean[] beans = Container2.getBeans();
		List<Container2> r = new ArrayList<Container2>();
		r.addAll(DvrTypes.listAllTypes());
		r.addAll(ItemRegistry4.getItems());
		if (Bean.getStrings() == null)
			Container2.setBeans(new Bean[3]);
		return r;
	}

	public static Container2 find(String fqn) {
		DvrType type = DvrTypes.findType(fqn);
		if (type != null)
			return type;
		ItemDefinition toolItem = ItemRegistry4.findItem(fqn);
		if (toolItem != null)
			return toolItem;
		return null;
	}

}
