package com.quarelia.entity;

import com.quarelia.ClassicLayout;
import com.quarelia.TabConfig;
import com.quarelia.ViewConfigModel;
import com.quarelia.ViewLayoutDescription;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.NativeViewTypeReference;
import com.quarelia.pub.ViewType;
import com.quarelia.standardviews.StandardViews;

import java.util.Map;

/**
 * Adds new views to a tab for the {@link LayoutBuilders}: each gets the next free view id of the tab and a place in
 * a split of the tab's classic layout.
 */
class LayoutHelper {

	private final TabConfig tab;

	LayoutHelper(TabConfig tab) {
		this.tab = tab;
	}

	/** A new view of the given kind, held by the tab and laid last in the split, at the given size (none where null). */
	ViewConfigModel addView(ViewType type, ClassicLayout split, Integer size) {
		int viewId = 1;
		for (Integer id : tab.views.keySet()) {
			viewId = Math.max(viewId, id + 1);
		}
		ViewConfigModel view = new ViewConfigModel();
		view.viewId = viewId;
		view.availableViewTypeName = findViewTypeName(type);
		tab.views.put(viewId, view);
		split.children.add(new ViewLayoutDescription(viewId, false, size));
		return view;
	}

	/** The name of the standard view type of this kind (the name its native view type is listed under), or null. */
	private static String findViewTypeName(ViewType type) {
		for (Map.Entry<String, AbstractAvailableViewType> entry : StandardViews.getViewTypesByName().entrySet()) {
			if (entry.getValue() instanceof NativeViewTypeReference
					&& type.name().equalsIgnoreCase(((NativeViewTypeReference) entry.getValue()).nativeViewTypeId)) {
				return entry.getKey();
			}
		}
		return null;
	}
}
