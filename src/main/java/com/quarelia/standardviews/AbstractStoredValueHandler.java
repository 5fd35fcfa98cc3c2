/*
 * Value handler that keeps its value inside a LinkFollowSettings object stored in the webViewInfo
 * property at the resolved path, so subclasses only convert between that object and their own
 * type. read treats a missing object, or one equal to a freshly built LinkFollowSettings, as unset
 * and returns the default. writeValue fetches or creates the object, lets writeToStored change it,
 * and stores it back at the same path.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractValueHandler2;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.NodeRef;

abstract class AbstractStoredValueHandler<T> extends AbstractValueHandler2<T> {

	@Override
	public T read(PanelSource bindingState, NodeRef<T> path) {
		final LinkFollowSettings settings = (LinkFollowSettings) WebStandardViews.webViewInfo.getFieldValue(bindingState,
			path.resolve(), (Object) null);
		if (settings != null && !settings.equals(new LinkFollowSettings())) {
			return fromStoredValue(settings);
		} else {
			return getDefaultValue();
		}
	}

	protected abstract T getDefaultValue();

	protected abstract T fromStoredValue(LinkFollowSettings value);

	@Override
	public void writeValue(final PanelSource bindingState, final NodeRef<T> path, T value) {
		LinkFollowSettings settings = (LinkFollowSettings) WebStandardViews.webViewInfo.getFieldValue(bindingState,
			path.resolve(), (Object) null);
		if (settings == null) {
			settings = new LinkFollowSettings();
		}
		writeToStored(settings, value);
		WebStandardViews.webViewInfo.setFieldValue(bindingState, path.resolve(), settings);
	}

	@Override
	protected Property getSchema() {
		return WebStandardViews.webViewInfo;
	}

	protected abstract void writeToStored(LinkFollowSettings settings, T value);
}
