/*
 * Joins two source tables in the background for a JoinRequest and posts the MatchResult to its
 * JoinHost. compute reads the sources under one child progress node and runs RecordJoiner under a
 * second, each labelled through Messages with one of the sourceNames keys. After a shown error,
 * the host's result is set to null.
 */
package com.quarelia;

import com.quarelia.util.TaskNode;

public class DataPanel extends ErrorLinkTask<JoinRequest, MatchResult> {
	private final JoinHost host;
	private final com.quarelia.util.TableFactory factory;

	private final static String[] sourceNames;

	static {
		// Decode the embedded message keys; each key after the first is preceded by its length
		final int[] mask = { 122, 3, 76, 8, 96, 21, 15 };
		final String[] strings = new String[2];
		int stringsCount = 0;
		final String line = "";
		int chunkLength = 18;
		int pos = -1;
		// Trace: pos starts at -1, so the pre-increment makes the first chunk span chars 0 to 17;
		// pos then points past it, and if text remains, the char there gives the next chunk's
		// length, which the next pre-increment skips.
		if (line.length() != 0) while (true) {
			pos++;
			final char[] data = line.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				data[i] ^= 7 ^ mask[i % 7];
				i++;
			} while (i < data.length);
			strings[stringsCount++] = new String(data).intern();
			pos += chunkLength;
			if (pos >= line.length()) {
				break;
			}
			chunkLength = line.charAt(pos);
		}
		sourceNames = strings;
	}

	public DataPanel(JoinHost host) {
		this.host = host;
		this.factory = host.getFactory();
	}

	@Override
	protected MatchResult compute(TaskNode m, JoinRequest v) throws ObjectError, com.quarelia.util.AbortException {
		// Prepare progress
		final TaskNode m1, m2;
		// Without a monitor, both child nodes stay null and the finish calls are skipped.
		if (m != null) {
			m1 = m.createChild(com.quarelia.util.Messages.get(sourceNames[0]));
			m2 = m.createChild(com.quarelia.util.Messages.get(sourceNames[1]));
		} else {
			m1 = m2 = null;
		}

		// Read source tables
		DataTable[] sources = v.readSources(m1);
		if (m1 != null) {m1.finish();}

		// Join the sources
		final JoinConfig config = v.getJoinConfig();
		// The join always runs with createSourceField off, whatever the request set.
		config.createSourceField = false;
		// Only the first two tables read are joined.
		MatchResult result = new RecordJoiner(this.factory, config, sources[0], null, sources[1], null, v.matchOptions,
				true).computeJoin(m2);
		if (m2 != null) {m2.finish();}

		return result;
	}

	/**
	 * Clears the host's result so no earlier match stays displayed after a failure.
	 */
	@Override
	protected void onErrorShown() {
		host.setResult((MatchResult)null);
	}

	@Override
	protected void process(JoinRequest v, MatchResult result) {
		host.setResult(result);
	}
	
}
