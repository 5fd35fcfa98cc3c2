package com.quarelia.dm.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.quarelia.datamodel.NodePath;
import com.quarelia.datamodel.PresetJsonReaderOptions;

/**
 * A JSON document read from a stream: its tree, and the mapper that read it.
 */
class AppContext2 {

	private final ObjectMapper mapper;
	private final JsonNode root;

	AppContext2(InputStream json) throws JsonProcessingException, IOException {
		this.mapper = new ObjectMapper();
		this.root = mapper.readTree(json);
	}

	ObjectMapper mapper() {
		return mapper;
	}

	JsonNode root() {
		return root;
	}

	/**
	 * The paths of the sets of records in the document, the ones with the most records first, looking at up to
	 * {@code maxRecords} items of each array; the stream's context tells how the records at a path look.
	 */
	FilteredStream open(int maxRecords) {
		final JsonRecordsSource records = new JsonRecordsSource(root, maxRecords);
		return new FilteredStream(records.recordPaths(), records);
	}

	/** The reader settings of the sets of records at the paths, from the stream that {@link #open(int)} gave. */
	List<PresetJsonReaderOptions> filter(List<NodePath> paths, FilteredStream source) {
		return ((JsonRecordsSource) source.context).buildOptions(paths);
	}
}
