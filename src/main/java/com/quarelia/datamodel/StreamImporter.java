/*
 * Contract for importers that read options from an input stream into a ReadResult, expose their
 * own options and describe a preset of those options.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ReflectiveBean;

import java.io.IOException;
import java.io.InputStream;

interface StreamImporter<OPTIONS extends FileReaderOptions> {
	ReadResult<? extends PresetReaderOptions<OPTIONS>> read(InputStream stream, ReflectiveBean container) throws IOException;

	OPTIONS getOptions();
	
	PresetOptions describe(OPTIONS preset);
}
