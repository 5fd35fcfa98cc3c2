/*
 * Converts print publisher settings between PrintOptionsSection and PrintPublisherOptions through
 * the singleton instance. Only the printer name is copied field by field. Screenshot settings go
 * through ScreenshotOptionsMapper in both directions, with the options' screenshotOptions object
 * as the target on import and the legacy section as the target on export.
 */
package com.quarelia.datamodel;

import com.quarelia.ExportTask;
import com.quarelia.PrintOptionsSection;

public class PrintOptionsConverter extends PublisherConverter<PrintPublisherOptions, PrintOptionsSection> {

	public static final PrintOptionsConverter instance = new PrintOptionsConverter();
	
	private PrintOptionsConverter() {
	}
	
	@Override
	public BlockDefinition<PrintPublisherOptions> getFactory() {
		return PrintType.FACTORY;
	}

    @Override
    public PrintPublisherOptions fromLegacy(final PrintOptionsSection legacy, final Logger2 logger) {
    	final PrintPublisherOptions options = new PrintPublisherOptions();

		options.printerName = legacy.printOptions.printServiceName;

		// The mapper gets the legacy section together with the options' own screenshotOptions
		// object as the target.
		ScreenshotOptionsMapper.INSTANCE.toScreenshotRequest(legacy, options.screenshotOptions);
		
		return options;
    }
    
	@Override
	public boolean acceptsPublisher(final ExportTask exportTask) {
		return exportTask instanceof PrintOptionsSection;
	}

    @Override
    public PrintOptionsSection toLegacy(final PrintPublisherOptions options) {
    	final PrintOptionsSection legacy = new PrintOptionsSection();

		legacy.printOptions.printServiceName = options.printerName;

		ScreenshotOptionsMapper.INSTANCE.applyToExportSettings(options.screenshotOptions, legacy);
    	
        return legacy;
    }

}
