package com.quarelia;

import java.util.List;

import com.quarelia.pub.SessionView;
import com.quarelia.standardviews.ActionTarget;

/**
 * The option dropdowns of the views' menus (ViewportHost, ViewMenu2): ItemViewFactory's, where a view table
 * (ActionTarget) may also stand for the view the dropdown belongs to.
 */
public class ViewFactory extends ItemViewFactory {

	/** The model items registered with this factory, in the order of registration. */
	protected final List<ModelItem> items = new java.util.ArrayList<ModelItem>();

	/** Registers a model item with this factory (StandardViewBase adds its own steps). */
	protected void register(ModelItem modelItem) {
		items.add(modelItem);
	}

	/**
	 * The value of the given kind made from the old value, as the kind creates it for its source (see
	 * {@link ElementType2#createValue}); null where the kind makes none.
	 */
	public static FieldValue create(final java.awt.Component owner, final com.quarelia.pub.EditorFactory source, final ElementType2<?> type, final FieldValue old, final boolean interactive, final Object options) {
		return type.createValue(null, source, null, old, null, options);
	}

	public static DropdownMenu createViewAt(final Key2 key, final Property property, final ActionTarget view, final DataTable2 table, final int panelIndex, final Object defaultValue, final String caption, final String objectPopupCaption, List extraValues) {
		return createViewAt(key, property, (SessionView) null, table, panelIndex, defaultValue, caption, objectPopupCaption, extraValues);
	}
}
