/*
 * Exports a model in one of two ways: it delegates to a named-file path when the model has an open
 * document name, or it writes the content into a resource and hands it to a publish target.
 * Subclasses supply the content writer and the default file name. Progress is reported through
 * optional TaskNode children.
 */
package com.quarelia;

import java.io.IOException;

import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UserInfo;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public abstract class DocumentExporter <T extends DocumentBean<?>> {

	public void exportDocument(TaskNode log, T model, UserInfo user) throws Exception {

		// A named open document takes priority, and the model's target is then ignored.
		if (model.openDocumentName != null) {
			this.exportFile(log, model, model.openDocumentName);
			return;
		}

		this.exportTo(log, model, model.target, user);
	}

	protected void exportFile(final TaskNode log, final T model, final String fileName) throws Exception {
		// Subclasses that handle open documents must override this, or the export fails.
		throw new UnsupportedOperationException();
	}

	protected void exportTo(final TaskNode log, final T model, final PublishTargetBase targetType, UserInfo user) throws Exception {

		// With a null log the export still runs, only without progress tasks.
		if (log != null) log.startChild(Messages.message(strings[2]));


        TaskNode contentTask = log==null? null: log.addChild(Messages.message(strings[1]));
        TaskNode uploadTask = log==null? null: log.addChild(Messages.message(strings[0]));
        // The resource is opened before the try, so it is not released if opening itself throws.
        final Resource content = openStream(model, targetType);
        try {

            if (contentTask != null) contentTask.start();
			writeContent(contentTask, model, content);

            if (uploadTask != null) uploadTask.start();
            // The target receives the same resource that writeContent just filled.
            targetType.export(uploadTask, content, user);

		} finally {
	        // Runs even when writing or uploading throws, so the resource is always released once
	        // opened.
	        content.release();
		}
	}

	protected Resource openStream(final T model, PublishTargetBase targetType) throws IOException {

    	String fileName = getDefaultFileName();

        // A file name from the target's source resource overrides the subclass default.
        if (targetType.getSourceResource() != null)
        	fileName = targetType.getSourceResource().getFileName();

        return ResourceLoader2.open(fileName);
	}

	protected abstract void writeContent(TaskNode log, T model, Resource vak1) throws Exception;
	protected abstract String getDefaultFileName();

	/**
	 * Holds the labels for the three progress tasks, filled once by the static initializer.
	 */
	private static final String [] strings;
	static
	{
		final String[] str = new String[3];
		decode(str, 0, "", '\u0014', 1);
		strings = str;
	}

	// Splits length-prefixed chunks out of the encoded text and unmasks each one.
	private static int decode(String[] out, int n, String data, int chunk, int seed) {
		int pos = -1;
		// pos starts at -1 so that the first increment lands on 0; later increments skip the
		// length character that follows each chunk.
		if (data.length() != 0) do {
			pos++;
			char[] cs = data.substring(pos, pos + chunk).toCharArray();
			int j = 0;
			do {
				// Each character is XORed with the seed combined with a mask chosen by its
				// position in the chunk.
				cs[j] = (char) (cs[j] ^ (seed ^ mask(j)));
			} while (++j < cs.length);
			out[n++] = new String(cs).intern();
			pos += chunk;
			if (pos < data.length()) {
				// The character right after a chunk gives the length of the next chunk.
				chunk = data.charAt(pos);
			}
		} while (pos < data.length());
		return n;
	}

	/**
	 * Returns a mask that repeats every seven positions.
	 */
	private static int mask(int index) {
		switch (index % 7) {
			case 0: return 44;
			case 1: return 101;
			case 2: return 20;
			case 3: return 106;
			case 4: return 124;
			case 5: return 32;
			default: return 71;
		}
	}
}
