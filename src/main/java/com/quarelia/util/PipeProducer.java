/*
 * Writer thread for a PipedFeedInputStream that connects a pipe to the owner's input side, signals
 * owner.ready and streams the owner's data through it.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

class PipeProducer extends TrackedThread {
	final PipedFeedInputStream owner;

	PipeProducer(PipedFeedInputStream owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	protected void runBody() {
		PipedOutputStream out = null;
		try {
			// The pipe is connected before ready is signalled, so a waiting reader finds it
			// connected.
			out = new PipedOutputStream((PipedInputStream) PipedFeedInputStream.getInputStream(owner));
			owner.ready.countDown();
			owner.writeTo(out);
		} catch (Error | RuntimeException | IOException e) {
			ErrorReporter3.reportWithCallerIfEnabled(e);
			// The failure is stored on the owner so the reading side can see it.
			owner.failure.set(e);
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
}
