/*
 * Opens a record source over an input stream. create builds an XmlRecordSource that uses the
 * default options scorer. open wraps it with a cache keyed by the given config, but only when
 * working on a file and a config is present.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.quarelia.bean.restapi.ReflectiveBean;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.stream.XMLStreamException;

public interface RecordsSource extends ReadResult<PresetXmlReaderOptions> {
	
	static ReadResult<PresetXmlReaderOptions> open (final InputStream in, final boolean operateOnFile, final ReflectiveBean uniqueConfig) throws JsonProcessingException, IOException, XMLStreamException {
		
		try {
			
			final ReadResult<PresetXmlReaderOptions> base = create (in);
			
			return operateOnFile && uniqueConfig != null ? CacheRegistry.INSTANCE.wrapWithCache (PresetXmlReaderOptions.class, uniqueConfig, base) : base;
		}
		finally {
			// The stream is closed once open returns or throws, including when a cached wrapper is
			// returned.
			in.close();
		}
	}

	static RecordsSource create(InputStream in) throws JsonProcessingException, IOException, XMLStreamException {
		
		return new XmlRecordSource (in, OptionsRanker.DEFAULT_SCORER);
	}

}
