package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.dm.FileWriterOptions;

/**
 * Writer options of the XML file format: one record element per record, one field element per value
 * ({@link XmlExportFormat}).
 */
@TypeInfo(group = "DataManagerApi", value = "XmlWriterOptions", label = XmlWriterOptions.TITLE)
public class XmlWriterOptions extends FileWriterOptions {
	public static final String TITLE = "XML (.xml file)";

	public XmlWriterOptions() {
	}

	public XmlWriterOptions(XmlWriterOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@Override
	public ExportFormat getDescriptor() {
		return XmlExportFormat.INSTANCE;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new XmlWriterOptions(this, null);
	}
}
