/*
 * Lists view names so that each set of alias names appears under its registry key, and routes
 * enable flags for any alias to the set's first name. Every method rebuilds the registry from
 * source and owner, so results follow their current state.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.PersistentItemList;

import java.util.ArrayList;
import java.util.List;

class AliasAwareNameList extends PersistentItemList {
	
	AliasAwareNameList(DataTable2 context, Key2 locator) {
		super(context, locator);
	}

	@Override
	public List<String> getNames() {
		ArrayList<String> RefreshResourcesThis = new ArrayList<String>();
		int[] markers = NamedItemSet.getSentinel();
		NamedRegistry<NamedItemSet> map = new NamedRegistry<NamedItemSet>();
		StandardViewSet2.populateViews(map, source, owner);
    	RefreshResourcesThis.addAll(super.getNames());
    	// Base names that belong to a set are removed; a non-null getSentinel result stops this
    	// after the first set.
    	for (NamedItemSet names3 : map.values()) {
    		RefreshResourcesThis.removeAll(names3.getNames());
    		if (markers != null) {
    			break;
    		}
    	}
		RefreshResourcesThis.addAll(map.items.keySet());
    	return RefreshResourcesThis;
	}

	
	@Override
	public boolean isEnabledFor(String name, Key2 filter) {
    	NamedRegistry<NamedItemSet> map = new NamedRegistry<NamedItemSet>();
    	StandardViewSet2.populateViews(map, source, owner);
    	NamedItemSet item = map.find(name);
    	// An alias resolves to its set's first name, so all aliases share one stored flag.
    	if (item != null) {
    		name = item.getFirstName();
    	}
    	return super.isEnabledFor(name, filter);
	}

	@Override
	public void setEnabledFor(String name, Key2 filter, boolean value) {
    	NamedRegistry<NamedItemSet> map = new NamedRegistry<NamedItemSet>();
    	StandardViewSet2.populateViews(map, source, owner);
    	NamedItemSet item = map.find(name);
    	if (item != null) {
    		name = item.getFirstName();
    	}
    	super.setEnabledFor(name, filter, value);
	}

}
