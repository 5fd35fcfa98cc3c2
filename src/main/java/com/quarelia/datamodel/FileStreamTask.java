/*
 * Loads results from an open file stream and carries the owner that requested it. Every other
 * constructor argument goes unchanged to ResultLoader, and reset closes the stream, ignoring any
 * IOException from close.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

class FileStreamTask extends ResultLoader
{
	final Owner owner;
	final FileInputStream stream;
	
	FileStreamTask(final Owner owner, final ReaderConfig config, final PositionResolver positionResolver, final AutoDetectMode autoDetectMode, final FormatSettings localeFormat, final List excludedLineNumbers, final boolean importIntoAnalytics, final String resourceName, final FileInputStream stream) {
		super(config, positionResolver, autoDetectMode, localeFormat, excludedLineNumbers, importIntoAnalytics, resourceName);
		this.owner = owner;
		this.stream = stream;
	}
	
	@Override
	public void reset() {
		try {
			this.stream.close();
		}
		catch (IOException ex) {}
	}
}
