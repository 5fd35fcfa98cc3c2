package com.quarelia;

import java.io.IOException;
import java.io.InputStream;

import com.quarelia.util.TaskNode;

/**
 * A source whose content can be read as text (a {@link Resource2}: a file, a folder entry or a download).
 */
public interface TextSource {

	/** Opens the content for reading; the caller closes the stream. */
	InputStream openStream(TaskNode task) throws IOException;
}
