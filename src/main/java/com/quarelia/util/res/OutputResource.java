package com.quarelia.util.res;

import java.io.IOException;
import java.io.OutputStream;

import com.quarelia.util.TaskNode;

/** A resource that an export writes to (a presentation's file): the stream its content is written into. */
public interface OutputResource {

	/** Opens the stream that the export writes to, under the given task (which may be null). */
	OutputStream openStream(TaskNode task) throws IOException;
}
