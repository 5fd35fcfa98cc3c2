package com.quarelia.pub;

import com.quarelia.Resource2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Component;
import java.io.IOException;

/**
 * The helper of an update of a document to a release (ApplyUpdateTask): the window that the update's questions and
 * messages are shown over, and the copy of the document's file that is made before the update.
 */
class UpdateHelper {

	/** The window that the update's questions and messages are shown over. */
	final Component slideTimer;

	/** The copy of the document's file made before the update ({@link #install}); none until made. */
	Resource backup;

	UpdateHelper(final Component slideTimer) {
		this.slideTimer = slideTimer;
	}

	/** Whether the update is to be confirmed first: the document has changes that are not saved, which the release replaces. */
	static boolean shouldConfirm(final Resource2 release, final EditorFactory installer) {
		return installer.isChanged(false);
	}

	/** Copies the document's file aside (a new temporary file of its name) before the update, reporting on the node. */
	void install(final EditorFactory installer, final TaskNode node) throws IOException {
		node.start();
		final Resource source = installer.getSource();
		if (source != null && source.exists()) {
			backup = source.copyTo(ResourceLoader2.createResource(source.getName(), null, null));
		}
		node.finish();
	}
}
