/*
 * Stream importer for JSON records: read opens the stream through JsonRecordsSource with the given
 * template, getOptions supplies new default JsonReaderOptions, and describe returns the preset
 * part of the options.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.dm.json.JsonRecordsSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream importer for JSON reader options and their presets.
 */
class PresetStreamReader implements StreamImporter<JsonReaderOptions> {

	@Override
	public ReadResult<PresetJsonReaderOptions> read(InputStream is, ReflectiveBean template) throws IOException {
		return JsonRecordsSource.open(is,true,template);
	}

	@Override
	public JsonReaderOptions getOptions() {
		return new JsonReaderOptions();
	}

	@Override
	public PresetOptions describe(JsonReaderOptions options) {
		return options.presetOptions;
	}
}
