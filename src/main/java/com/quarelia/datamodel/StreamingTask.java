/*
 * Runs a scripted process as a Callable. run first executes the pipeline listener, then has the
 * factory build a ProcessTask from the listener, options and verbose flag, attaches the output
 * stream and returns the job's result. Any failure along the way releases the listener's primary,
 * is printed and reported quietly, and is rethrown as an OperationException. Messages come from a
 * table decoded once in a static block.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.OperationException;
import com.quarelia.util.TaskNode;
import java.io.OutputStream;
import java.util.Map;
import java.util.Objects;

public class StreamingTask implements CheckableCallable<DisplayRange> {
    
	private boolean verbose = true;
	
    protected final ScriptProcessDefinition factory;
    protected final AbstractPipeline listener;
    /**
     * Null until run creates a job, and replaced on every later run.
     */
    private ProcessTask activeJob = null;
    private Map<String, String> options;
    
    public StreamingTask(final ScriptProcessDefinition factory, final AbstractPipeline listener, final Map<String, String> options, final boolean verbose) {
    	this.factory = Objects.requireNonNull(factory);
    	this.listener = Objects.requireNonNull(listener);
    	this.verbose = verbose;
    	this.options = options;
    }
    
    public DisplayRange run(final TaskNode task) throws OperationException {
        try {
            try {
                // The listener is executed before the job exists, and any exception from here
                // through activeJob.call reaches the outer catch.
                listener.execute();
                activeJob = createJob();
                // The stream is read at this point, so setOutput must be called before run to
                // reach the job; it is null if never set.
                activeJob.setOutputStream(output);
                if (task != null)
                	task.setIndeterminate(messages[0]);
            } catch (final Exception e) {
                final Exception unwrapped = unwrap(e);
                throw unwrapped;
            }
            return activeJob.call();
        } catch (Exception e) {
            // The primary is released before the exception is logged and wrapped, whether the
            // failure came from setup or from the job itself.
            listener.releasePrimary();
            e.printStackTrace();
            ErrorReporter3.reportQuietly(e);
            throw new OperationException(messages[1], e);
        }
    }

    /**
     * Protected so that subclasses can build the job another way; the default passes the stored
     * options and verbose flag to the factory.
     */
    protected ProcessTask createJob() throws OperationException {
    	return factory.createProcess(listener, options, verbose);
    }
    
    private static Exception unwrap(final Exception e) {
    	return e;
    }

	public DisplayRange execute() throws Exception {
		// Passing a null task skips the indeterminate progress call.
		return run(null);
	}

	@Override
	public DisplayRange call() throws Exception {
		return execute();
	}

	@Override
	public final boolean isComplete() {
		if (activeJob != null)
			activeJob.isComplete();
		return true;
	}

	private OutputStream output = null;
	
	public void setOutput(final OutputStream output) {
		this.output = output;
	}
	
	private static final String[] messages;

	private static final String label;

	// decodes the message table: a first chunk of 16 chars, then each chunk prefixed by its length
	static {
		final String encoded = "";
		final String[] decoded = new String[3];
		int count = 0;
		final int length = encoded.length();
		int chunkLength = 16;
		// Starting at -1 makes the first offset++ land on 0; after each chunk, offset points at
		// the next chunk's length char, which the following offset++ steps past.
		int offset = -1;
		if (encoded.length() > 0) while (true) {
			offset++;
			final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int i = 0;
			do {
				final int mask;
				switch (i % 7) {
				case 0:
					mask = 43;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 122;
					break;
				case 4:
					mask = 96;
					break;
				case 5:
					mask = 117;
					break;
				default:
					mask = 2;
					break;
				}
				// Each char is XORed with 16 XOR a mask picked by its index within the chunk
				// modulo 7.
				chars[i] = (char) (chars[i] ^ (16 ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= length)
				break;
			// The char's numeric value is the length of the next chunk, so a char with value 5
			// means the next five chars form the next entry.
			chunkLength = encoded.charAt(offset);
		}
		messages = decoded;
		// The third decoded entry doubles as the label, so the table must yield at least three
		// chunks.
		label = messages[2];
	}
}
