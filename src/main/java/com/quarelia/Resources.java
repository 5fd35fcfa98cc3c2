package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.WrappedException;

/**
 * The resources of a workbook table ({@link DataTable2#getResources()}): the items that the resource of the document
 * open on the table holds (the node options pick the item their nodes show among them).
 */
public class Resources {

	private final DataTable2 table;

	public Resources(DataTable2 table) {
		this.table = table;
	}

	/** The items of the resource of the document open on the table; none where no document read from a resource is open on it. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Resource2> getItems() {
		final EditorFactory document = EditorFactory.openOn(table);
		final Resource2 resource = document == null ? null : document.getResource();
		if (resource == null) {
			return new ArrayList<Resource2>();
		}
		try {
			return new ArrayList<Resource2>(resource.listChildren(null));
		} catch (Exception e) {
			throw new WrappedException(e);
		}
	}
}
