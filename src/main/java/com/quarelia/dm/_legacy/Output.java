package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.MediaType;

/**
 * The video search: its settings are a {@link QueryRequest} (a {@link SearchQuery} with the video
 * options), edited in a {@link VideoSearchOptionsPanel}. The twin of {@link NewsProvider}.
 */
public class Output extends AbstractSession<Output, QueryRequest, VideoSearchOptionsPanel, SearchQuery> {

	public static final Output VIDEO = new Output();

	private static String[] flags;

	private Output() {
	}

	public static void setFlags(String[] flags) {
		Output.flags = flags;
	}

	public static String[] getFlags() {
		return flags;
	}

	@Override
	public String getName() {
		return createSchema().name();
	}

	@Override
	public MediaType createSchema() {
		return MediaType.VIDEO;
	}

	@Override
	public QueryRequest createValue() {
		return new QueryRequest();
	}

	@Override
	public VideoSearchOptionsPanel createEditor(Callback4 cb, boolean progress) {
		return new VideoSearchOptionsPanel(cb, progress);
	}
}
