package com.quarelia.pub;

import java.io.IOException;

import com.quarelia.StreamSession;

/**
 * What an archive session writes (ArchiveTask): the writer that writes it, and the source, entry, target and options
 * that the writer is given when the session opens.
 */
class ArchiveSpec {

	/** Writes an archive entry in the session. */
	interface Writer {
		void write(StreamSession session, Object source, Object entry, Object target, Object options) throws IOException;
	}

	final Writer writer;
	final Object source;
	final Object entry;
	final Object target;
	final Object options;

	ArchiveSpec(Writer writer, Object source, Object entry, Object target, Object options) {
		this.writer = writer;
		this.source = source;
		this.entry = entry;
		this.target = target;
		this.options = options;
	}
}
