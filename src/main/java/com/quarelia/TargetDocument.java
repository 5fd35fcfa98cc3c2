package com.quarelia;

import java.io.IOException;
import java.io.InputStream;

import com.quarelia.util.TaskNode;

/**
 * A publish target's document while it is open in the program that edits it ({@link PublishTargetBase#openDocument()}):
 * content inserted into the target is handed to it there.
 */
public interface TargetDocument {

	/** Whether the document is ready to take content, waiting at most the given milliseconds. */
	boolean waitUntilReady(int timeoutMillis);

	/** Hands the content to the open document, inserted into it, or in place of its content where {@code insert} is not set. */
	void attach(InputStream content, TaskNode progress, boolean insert) throws IOException;
}
