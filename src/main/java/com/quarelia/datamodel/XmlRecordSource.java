/*
 * Parses the XML stream once with parseRecords(5000) to find candidate record paths. It then ranks
 * the reader options built for each path by a score computed from that path's statistics. read
 * returns the top options up to the given limit.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.function.Function;

import javax.xml.stream.XMLStreamException;

import com.quarelia.util.ProcessingException;

public class XmlRecordSource implements RecordsSource {

	private final OptionsRanker<PresetXmlReaderOptions> records;

	public XmlRecordSource(InputStream streamFactory, Function<Viewport, Double> rowsRetriever) throws XMLStreamException {

		XmlRecordParser parser = new XmlRecordParser(streamFactory);
		PathResult modelResult = parser.parseRecords(5000);

		parser.close();

		records = new OptionsRanker<>(modelResult.recordPaths, pm -> {

			// The empty path gets no score.
			if (pm.equals(NodePath.EMPTY)) {
				return null;
			} else {
				return rowsRetriever.apply(modelResult.collector.statsOf(pm));
			}

		}, pm -> parser.buildOptionsForRecordsPaths(pm, modelResult), NullVariantGenerator.INSTANCE);

	}

	@Override
	public List<PresetXmlReaderOptions> read(int limit) throws IOException, ProcessingException {
		return records.findTop(limit);
	}

}
