/*
 * Base type for extensions tied to one hosted view: it keeps that view, exposes the view's
 * delegate as its action source, and offers an empty init hook and empty item lists for subclasses
 * to override; a class-wide two-slot Bean array is created at class load if none is set.
 */
package com.quarelia.pub;

import com.quarelia.ManagedView;
import com.quarelia.bean.Bean;

import java.util.Collections;
import java.util.List;

public abstract class AbstractExtension {

	private static Bean[] items;

	public final ViewBase host;

	static {
		if (getItems() == null) {
			setItems(new Bean[2]);
		}
	}

	public AbstractExtension(ViewBase hostedView) {
		this.host = hostedView;
	}

	public ManagedView getActions() {
		return this.host.getDelegate();
	}

	public void onInit() {
	}

	public List getToolbarItems() {
		return Collections.emptyList();
	}

	public List getMenuItems() {
		return Collections.emptyList();
	}

	public List getPopupItems() {
		return Collections.emptyList();
	}

	public List getFileItems() {
		return Collections.emptyList();
	}

	public static void setItems(Bean[] x) {
		items = x;
	}

	public static Bean[] getItems() {
		return items;
	}
}
