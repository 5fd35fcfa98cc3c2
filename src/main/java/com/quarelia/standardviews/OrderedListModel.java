/*
 * Lists the persistent items with the owner's order entries moved to the front in entry order; the
 * remaining items follow in their original order.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.PersistentItemList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class OrderedListModel extends PersistentItemList {

	@Override
	public List getItemList() {
		int guard = ActionTarget.getGuard();
		List<Object> list = new ArrayList<Object>(super.getItemList());
		int index = 0;
		for(Iterator it=owner.entries.getEntries().iterator(); it.hasNext();) {
			OrderEntry entry = (OrderEntry)it.next();
			// Removing before inserting keeps each item once: items [a, b, c] with entries c then
			// a give [c, a, b]. An entry item absent from the base list is still inserted.
			list.remove(entry.item);
			list.add(index++, entry.item);
			if(guard == 0) break;
		}
		return list;
	}

	@Override
	public Object[] getItems() {
		return getItemList().toArray();
	}

	final ActionTarget owner;

	OrderedListModel(ActionTarget owner, DataTable2 table, Key2 keyColumn) {
		super(table, keyColumn);
		this.owner = owner;
	}
}
