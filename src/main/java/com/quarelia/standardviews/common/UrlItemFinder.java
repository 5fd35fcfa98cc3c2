/*
 * Background task that looks in the view type tree for the key for a view type whose urlId equals
 * the given id, and returns null when it finds none.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ResourceRoot;
import com.quarelia.bean.Bean;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.util.ResultTask2;

import java.util.Iterator;

class UrlItemFinder extends ResultTask2<AbstractAvailableViewType> {
	
	final ResourceRoot key;
	final String urlId;
	final GroupDefinition registry;

	UrlItemFinder(GroupDefinition registry, ResourceRoot key, String urlId) {
		this.registry = registry;
		this.key = key;
		this.urlId = urlId;
	}

	@Override
	public AbstractAvailableViewType call() {

		// When overrides are present, the search ends at the first view type: it is returned on a
		// match and null is returned otherwise.
		Bean[] overrides = GroupDefinition.getOverrides();

		Iterator iterator = registry.getViewTypeTree(key).getViewTypes().iterator();
		while (iterator.hasNext()) {
			AbstractAvailableViewType viewType = (AbstractAvailableViewType) iterator.next();
			if (viewType.urlId.equals(urlId))
				return viewType;

			if (overrides!=null)
				return null;
		}

		return null;
	}

}
