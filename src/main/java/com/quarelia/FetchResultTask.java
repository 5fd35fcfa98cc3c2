/*
 * Reads the ready editor's stream source, enabled setting, file name and fingerprint into slot 0
 * of four caller-supplied arrays, and returns whether the editor was ready.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ResultTask2;
import com.quarelia.util.res.DataFingerprint;

class FetchResultTask extends ResultTask2<Boolean> {

	final SourceHolder source;
	final Resource2[] targets;
	final boolean[] flags;
	final String[] names;
	final DataFingerprint[] values;

	FetchResultTask(
			final SourceHolder source,
			final Resource2[] targets,
			final boolean[] flags,
			final String[] names,
			final DataFingerprint[] values
	) {
		this.source = source;
		this.targets = targets;
		this.flags = flags;
		this.names = names;
		this.values = values;
	}

	@Override
	public Boolean call() {
		EditorFactory editorFactory = source.owner.getEditor();
		// A not-ready editor yields false and leaves every array untouched, so callers must check
		// the result before reading slot 0.
		if (!editorFactory.isReady())
			return false;
		targets[0] = editorFactory.getStreamSource();
		flags[0] = editorFactory.getSettings().isEnabled();
		names[0] = editorFactory.getDocument().getFile().getName();
		values[0] = editorFactory.getFingerprint();
		return true;
	}
}
