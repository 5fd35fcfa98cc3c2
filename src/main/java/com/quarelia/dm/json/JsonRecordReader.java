/*
 * Reads a JSON document from a stream and returns its records ranked by a scoring function the
 * caller supplies for viewports. The constructor opens a filtered path stream on the parsed
 * document, then passes it to an OptionsRanker with a scorer and a refiner that filters through
 * the same context. readRecords asks the ranker for the top entries.
 */
package com.quarelia.dm.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarelia.datamodel.NodePath;
import com.quarelia.datamodel.OptionsRanker;
import com.quarelia.datamodel.PresetJsonReaderOptions;
import com.quarelia.datamodel.RotationEnumerator;
import com.quarelia.datamodel.Viewport;
import com.quarelia.util.ProcessingException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.function.Function;

public class JsonRecordReader implements RecordReader {

	private final AppContext2 reader;
	private final OptionsRanker<PresetJsonReaderOptions> records;

	public JsonRecordReader(InputStream json, Function<Viewport, Double> decorated) throws JsonProcessingException, IOException {
		this.reader = new AppContext2(json);
		FilteredStream source = reader.open(5000);
		// Only the root path, or a path whose last step is an array element, gets scored; every
		// other path maps to null.
		this.records = new OptionsRanker<PresetJsonReaderOptions>(source.items,
				path -> (path.equals(NodePath.EMPTY) || (path.last() == NodePath.SENTINEL)) ? decorated.apply(source.context.viewportOf(path)) : null,
				c -> reader.filter((List) c, source), RotationEnumerator.INSTANCE);
	}

	@Override
	public List<PresetJsonReaderOptions> readRecords(int maxCount) throws IOException, ProcessingException {
		// The ranker decides how many records are returned, up to maxCount.
		return records.findTop(maxCount);
	}

	@Override
	public ObjectMapper getMapper() {
		return reader.mapper();
	}

	@Override
	public JsonNode getRoot() {
		return reader.root();
	}

}
