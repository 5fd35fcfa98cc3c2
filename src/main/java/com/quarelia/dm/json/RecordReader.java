package com.quarelia.dm.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarelia.datamodel.PresetJsonReaderOptions;
import com.quarelia.util.ProcessingException;

import java.io.IOException;
import java.util.List;

/**
 * A JSON document read for its sets of records ({@link JsonRecordReader}): the settings of the best sets, and the
 * document itself with the mapper that read it.
 */
public interface RecordReader {

	/** The settings of at most {@code maxCount} sets of records, the best first. */
	List<PresetJsonReaderOptions> readRecords(int maxCount) throws IOException, ProcessingException;

	ObjectMapper getMapper();

	JsonNode getRoot();
}
