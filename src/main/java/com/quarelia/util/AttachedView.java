/*
 * Links a view to a ResourceCache2 container: getOwnerView reports the container's handle, or null
 * when no container is set, and detach hands this view back to the container through releaseValue.
 */
package com.quarelia.util;

public abstract class AttachedView {
	ResourceCache2 container;
	private static String globalTag;

	static {
		if (getGlobalTag() != null) {
			setGlobalTag("");
		}
	}

	public Handled getOwnerView() {
		if (this.container == null) {
			return null;
		} else {
			return this.container.handle;
		}
	}

	protected void detach() {
		this.container.releaseValue(this);
	}

	public boolean isAttached() {
		return this.container.hasEntries();
	}

	public static void setGlobalTag(String globalTag) {
		AttachedView.globalTag = globalTag;
	}

	public static String getGlobalTag() {
		return globalTag;
	}
}
