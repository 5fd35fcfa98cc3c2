package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.dm.FileWriterOptions;

/**
 * Writer options of the JSON file format: the records are written as a JSON array of objects, one
 * member per field ({@link JsonExportFormat}).
 */
@TypeInfo(group = "DataManagerApi", value = "JsonWriterOptions", label = JsonWriterOptions.TITLE)
public class JsonWriterOptions extends FileWriterOptions {
	public static final String TITLE = "JSON (.json file)";

	public JsonWriterOptions() {
	}

	public JsonWriterOptions(JsonWriterOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@Override
	public ExportFormat getDescriptor() {
		return JsonExportFormat.INSTANCE;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new JsonWriterOptions(this, null);
	}
}
