/*
 * Adapts XML input to the stream importer contract: read opens a RecordsSource over the stream,
 * getOptions supplies fresh XmlReaderOptions, and describe returns their preset options.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ReflectiveBean;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.stream.XMLStreamException;

class XmlStreamImporter implements StreamImporter<XmlReaderOptions> {

	@Override
	public ReadResult<PresetXmlReaderOptions> read(InputStream inputStream, ReflectiveBean config) throws IOException {
		try {
			return RecordsSource.open(inputStream, true, config);
		} catch (XMLStreamException e) {
			// Wrapping is needed because read may declare only IOException, not the checked
			// XMLStreamException.
			throw new IOException(e);
		}
	}

	@Override
	public XmlReaderOptions getOptions() {
		return new XmlReaderOptions();
	}

	@Override
	public PresetOptions describe(XmlReaderOptions options) {
		return options.presetOptions;
	}
	
}
