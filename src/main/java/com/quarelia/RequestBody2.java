package com.quarelia;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.res.Resource;

/**
 * The body of a request to, or a response from, a model service, as an {@link AiCall} holds it.
 * It holds no fields of its own; each subclass copies its own fields.
 */
public abstract class RequestBody2 extends SharedIntArrayBase {

	protected RequestBody2() {
		super();
	}

	/** Copy constructor of the subclasses; the marker only tells it apart from other constructors. */
	protected RequestBody2(RequestBody2 source, Object marker) {
		super(source, marker);
	}

	/**
	 * Keeps this body, as JSON, in a file of the debug folder (the dump of a streamed exchange);
	 * does nothing where no debug folder is set up.
	 */
	public void persist() {
		final File file = persistedFile();
		if (file == null) {
			return;
		}
		try {
			Files.write(file.toPath(), JsonBinder.clearedInstance.toJsonTree(this).toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			ErrorReporter3.reportCaught(e);
		}
	}

	/** Drops the file that {@link #persist()} wrote for this body, if any. */
	public void release() {
		final File file = persistedFile();
		if (file != null) {
			file.delete();
		}
	}

	/** The body is finished (its request is about to go): keeps it, as {@link #persist()} does. */
	public void complete() {
		persist();
	}

	/** The body is made ready for another request: drops what {@link #persist()} kept for it, as {@link #release()} does. */
	public void prepare() {
		release();
	}

	/** The file of the debug folder that keeps this body (one per body object), or null without a debug folder. */
	private File persistedFile() {
		final Resource root = DebugFlags3.getRoot();
		if (root == null || root.getFile() == null) {
			return null;
		}
		return new File(root.getFile(), getClass().getSimpleName() + "-" + Integer.toHexString(System.identityHashCode(this)) + ".json");
	}
}
