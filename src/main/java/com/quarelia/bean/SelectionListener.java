/*
 * Callback notified when a resource is added or removed.
 */
package com.quarelia.bean;

import com.quarelia.util.res.Resource;

public interface SelectionListener {
	public void onAdded(Resource resource);
	public void onRemoved(Resource resource);
}
