package com.quarelia;

import java.awt.Component;

/** Sets a property of a document to a value chosen in a dialog, as part of a change of the document. */
public class PropertyEditing {

	/**
	 * Stores the chosen key as the property's value in the document, under the key of the chosen field, binds the
	 * change to it (its listeners hear it when the change is sent) and repaints the component the dialog stood above.
	 */
	@SuppressWarnings("unchecked")
	public static void apply(Component parent, DataTable2 document, NodeProperty property, String key, ChangeEvent2 change) {
		final ItemKey field = new ItemKey(key);
		property.store(document, field, key, true);
		change.bind(property, document, field);
		parent.repaint();
	}
}
