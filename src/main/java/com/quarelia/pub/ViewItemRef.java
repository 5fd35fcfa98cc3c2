package com.quarelia.pub;

import com.quarelia.ValueOwner;

import java.util.Objects;

/**
 * Names one view item: the secondary view that lists it and the item's view id.
 */
public final class ViewItemRef {

	public final ValueOwner view;
	public final int viewId;

	public ViewItemRef(ValueOwner view, int viewId) {
		this.view = view;
		this.viewId = viewId;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ViewItemRef)) {
			return false;
		}
		final ViewItemRef other = (ViewItemRef) obj;
		return view == other.view && viewId == other.viewId;
	}

	@Override
	public int hashCode() {
		return Objects.hash(System.identityHashCode(view), viewId);
	}

	@Override
	public String toString() {
		return view + "#" + viewId;
	}
}
