/*
 * Drains a job's queue on one worker thread, passing each queued payload to a writer along with a
 * task listener, then closes the writer and records any failure on the job. run proceeds only if
 * it can move the job's state from SUBMITTED to RUNNING, and it always moves it from RUNNING to
 * TERMINATED at the end. execute loops on the queue until a stop entry arrives, then flushes the
 * writer and closes it whether or not the loop failed. The job object is shared state: this class
 * writes its failure field, clears its queue and adds to its listeners list.
 */
package com.quarelia.dm;

import com.quarelia.ContextSupplierFactory;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Releasable;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TaskState2;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Locale;
import com.quarelia.datamodel.AbstractWriter;
import com.quarelia.datamodel.ExecutorJob;
import com.quarelia.datamodel.PendingJob;

public class ConnectionWorker implements Runnable {
	final Locale locale;
	final AbstractWriter processor;
	final TaskNode listener;
	final ExecutorJob<?> context;
	private static final String[] strings;

	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 23;
		int offset = -1;
		// The first chunk length is fixed; after each chunk, the char that follows it gives the
		// next chunk's length, and the offset++ at the top of the loop skips over that char.
		if (packed.length() > 0) while (true) {
			offset++;
			decoded[count++] = decode(packed.substring(offset, offset + chunkLength).toCharArray());
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		strings = decoded;
	}

	public ConnectionWorker(ExecutorJob<?> context, Locale locale, AbstractWriter processor, TaskNode listener) {
		this.context = context;
		this.locale = locale;
		this.processor = processor;
		this.listener = listener;
	}

	@Override
	public void run() {
		// A job whose state isn't SUBMITTED is left as it is: the worker returns without reading
		// its queue or changing its state.
		if (!this.context.state.compareAndSetState(TaskState2.SUBMITTED, TaskState2.RUNNING)) {
			return;
		}
		// The label is built by a supplier, and the pop in the finally below keeps the push and
		// pop paired even when execute throws.
		DiagnosticContext.push(() -> {
			String name = this.context.sourceContext.getName();
			return strings[0] + name;
		});

		// try-with-resources releases the locale cache before the finally block runs, so the pop
		// and the TERMINATED transition happen after the release.
		try (Releasable localeCache = ContextSupplierFactory.createLocaleCache(this.locale)) {
			this.execute();
		} finally {
			DiagnosticContext.pop();
			this.context.state.transition(TaskState2.RUNNING, TaskState2.TERMINATED);
		}
	}

	private void execute() {
		// Read once before the loop; at close time a nonzero value lets a close failure replace a
		// failure recorded earlier.
		int checkCode = AbstractWriter.getCheckCode();
		ActivityLog log = MessageDialogs.pushScope();
		// a failed close after a normal stop is reported with its own message
		String closeMessage = strings[2];

		try {
			try {
				while (true) {
					// take blocks until an entry arrives, so the loop ends only on a stop entry or
					// a throw.
					PendingJob payload = this.context.queue.take();
					if (payload.isStop()) {
						this.processor.flush(this.listener);
						break;
					}

					this.processor.write(payload.payload, this.listener);
				}
				// Reached only when the loop ended on a stop entry without throwing.
				closeMessage = strings[1];
			} catch (Throwable e) {
				ErrorReporter3.reportWithCallerIfEnabled(e);
				// The failure is stored on the job and not rethrown, and any remaining entries are
				// dropped, so run still reaches its state transition.
				this.context.failure = e;
				this.context.queue.clear();
			}
		} finally {
			try {
				this.processor.close();
			} catch (Throwable e) {
				ErrorReporter3.reportWithCaller(e);
				// IOException, LocalizedException2 and WrappedException go only to
				// reportWithCaller; any other type is also reported with closeMessage.
				if (!(e instanceof IOException) && !(e instanceof LocalizedException2) && !(e instanceof WrappedException)) {
					ErrorReporter2.report((Object) closeMessage, e);
				}

				if (this.context.failure != null) {
					e.printStackTrace();
				}
				// an earlier failure is kept unless the check code is set
				if (this.context.failure == null || checkCode != 0) {
					this.context.failure = e;
					this.context.queue.clear();
				}
			} finally {
				// Runs whether or not close threw, so the log's entries reach the job's listeners
				// in every outcome.
				this.context.listeners.addAll(java.util.Arrays.asList(log.getEntries()));
			}
		}
	}

	/**
	 * XORs each char in place with 120 ^ key, where key is picked by index mod 7; for example,
	 * index 8 uses the case-1 key, 10. The result is interned.
	 */
	private static String decode(char[] chars) {
		int index = 0;
		do {
			int key;
			switch (index % 7) {
				case 0:
					key = 43;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 58;
					break;
				case 4:
					key = 7;
					break;
				case 5:
					key = 34;
					break;
				default:
					key = 117;
					break;
			}
			chars[index] = (char) (chars[index] ^ (120 ^ key));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
