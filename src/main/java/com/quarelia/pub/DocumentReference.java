package com.quarelia.pub;

import com.quarelia.util.TrackedWeakReference;

/**
 * A document cache's weak hold on its editor: once the editor is collected, the
 * cache's handle is given back to the registry, which releases the cache.
 */
final class DocumentReference extends TrackedWeakReference<EditorFactory> {

	final DocumentCache owner;

	DocumentReference(final DocumentCache owner, final EditorFactory editor) {
		super(editor);
		this.owner = owner;
	}

	@Override
	public void refresh() {
		HandleRegistry.instance.release(owner.handle);
	}
}
