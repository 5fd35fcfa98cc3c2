package com.quarelia.dm._legacy;

import com.quarelia.Resource2;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;

import java.io.IOException;

/** Reads back a tree of items that {@link ReportHelper#exportTo} wrote: the folder at its top. */
class DocumentLoader {

	static FolderNode loadDocument(Resource2 source) throws IOException {
		final BeanSerializer read = BeanXml.readBeanSource(ReportHelper.defaultSettings, source);
		if (!(read instanceof FolderNode)) {
			throw new IOException(source.getFullText());
		}
		return (FolderNode) read;
	}
}
