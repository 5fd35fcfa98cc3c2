package com.quarelia;

import java.util.List;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/** A join to compute ({@link DataPanel}): its two sources, the join's settings and the index of the matches to keep. */
public class JoinRequest {

	private final List<DataSource3> sources;
	private final JoinConfig joinConfig;
	private final FormatSettings settings;

	/** The index that the matches are kept in. */
	public final IndexCache matchOptions;

	public JoinRequest(List<DataSource3> sources, JoinConfig joinConfig, IndexCache matchOptions, FormatSettings settings) {
		this.sources = sources;
		this.joinConfig = joinConfig;
		this.matchOptions = matchOptions;
		this.settings = settings;
	}

	/** Reads the sources' tables under the node, in order (the left one first). */
	public DataTable[] readSources(TaskNode task) {
		return ValueResolver.resolveFromList(sources, task, settings);
	}

	public JoinConfig getJoinConfig() {
		return joinConfig;
	}
}
