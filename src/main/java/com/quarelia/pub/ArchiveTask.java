/*
 * Stream session whose open step hands the session itself, plus the spec's source, entry, target
 * and options, to the spec's writer, which does the work.
 */
package com.quarelia.pub;

import com.quarelia.StreamSession;

import java.io.IOException;

/** Session that passes its spec to the spec's writer */
class ArchiveTask extends StreamSession {

	ArchiveTask(
			ArchiveSpec spec,
			boolean autoClose, boolean writeInput, boolean writeOutput) {
		super(autoClose, writeInput, writeOutput);
		this.spec=spec;
	}
	/**
	 * Fixed at construction; open reads its fields each time it runs.
	 */
	final ArchiveSpec spec;

	@Override
	protected void open() throws IOException {
		spec.writer.write(this, spec.source, spec.entry, spec.target, spec.options);
	}

}
