package com.quarelia;

import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.res.ResourceRef;

/**
 * An item that can be attached to a workspace ({@link AbstractEntity}): it resolves, saves itself, is told when
 * it is added or removed, and accepts visitors of the model.
 */
public interface WorkspaceItem {

	/** The item resolved against no parent. */
	WorkspaceItem resolveRoot();

	/** Saves the item into a new element. */
	NamedElement save(SerializerOptions options);

	/** Called when the item is removed. */
	void onRemoved(ResourceRef resourceLoader);

	/** Called when the item is added. */
	void onAdded(ResourceRef resourceLoader);

	/** Accepts the visitor object. */
	boolean accept(ModelVisitor visitor) throws VisitException;
}
