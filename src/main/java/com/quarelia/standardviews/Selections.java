package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.bean.XmlElementList;

/**
 * The element selections that the standard views keep in their settings ({@link StandardViewPanel3#selectionStore},
 * which the export item of the view's popup menu sets).
 */
public final class Selections {

	/** Keeps the stored selection of each view. */
	public static final Selections selectionRegistry = new Selections();

	private Selections() {
	}

	/**
	 * Adds the given elements to the selection stored for the view (its key) of the model, each element once, and
	 * stores the result.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void merge(DataTable2 model, Key2 viewKey, XmlElementList elements) {
		final XmlElementList stored = StandardViewPanel3.selectionStore.getValue(model, viewKey);
		final XmlElementList merged = new XmlElementList();
		if (stored != null)
			merged.addAll(stored);
		for (Object element : elements) {
			if (!merged.contains(element))
				merged.add(element);
		}
		StandardViewPanel3.selectionStore.put(model, viewKey, merged);
	}
}
