/*
 * Adds timing to KeyedProcessor. compute, process and processRevisions each start a StopWatch,
 * hand the work to the superclass, and stop the watch in a finally block. The watch is stopped
 * even when the call throws CancelledException or ProjectNotFoundException.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.util.StopWatch;

class TimedKeyedProcessor <F,SR extends Handler> extends KeyedProcessor<F, SR> {
	protected TimedKeyedProcessor(Context2<F, SR> context, SR handler) {
		super(context, handler);
	}

	@Override
	public KeyedResult<F> compute() throws CancelledException, ProjectNotFoundException {
		// getClass() gives the runtime class, so a subclass is timed under its own simple name;
		// compute uses suffix 0, processRevisions suffix 1 and process suffix 2.
		final StopWatch watch = new StopWatch(getClass().getSimpleName() + suffixes[0]);
		try {
			return super.compute();

		} finally {
			watch.stop();
		}
	}

	@Override
	public KeyedResult<F> process(KeyedResult<F> ir) throws CancelledException, ProjectNotFoundException {
		final StopWatch watch = new StopWatch(getClass().getSimpleName() + suffixes[2]);
		try {
			return super.process(ir);

		} finally {
			watch.stop();
		}
	}

	@Override
	public KeyedResult<F> processRevisions(ReportStore store, ArrayList<ServerStateRevision> revisions) throws CancelledException, ProjectNotFoundException {
		final StopWatch watch = new StopWatch(getClass().getSimpleName() + suffixes[1]);
		try {
			return super.processRevisions(store, revisions);

		} finally {
			watch.stop();
		}
	}

	/**
	 * A three-entry array filled in the static block below and used as the StopWatch name
	 * suffixes.
	 */
	private static final String[] suffixes;
	static {
		final String[] decoded = new String[3];
		final String packed = "";
		int count = 0;
		int length = '\u001c';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				final int key;
				switch (i % 7) {
					case 0:
						key = 60;
						break;
					case 1:
						key = 123;
						break;
					case 2:
						key = 15;
						break;
					case 3:
						key = 15;
						break;
					case 4:
						key = 46;
						break;
					case 5:
						key = 65;
						break;
					default:
						key = 64;
						break;
				}
				chars[i] = (char) (chars[i] ^ (1 ^ key));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += length) < packed.length()) {
				length = packed.charAt(pos);
			} else {
				break;
			}
		}
		suffixes = decoded;
	}

}
