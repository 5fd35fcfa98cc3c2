package com.quarelia.datamodel;

import com.quarelia.ExportTask;
import com.quarelia.PrintOptionsSection;

public class PrintOptionsConverter extends PublisherConverter<PrintOptions, PrintOptionsSection> {

	public static final PrintOptionsConverter instance = new PrintOptionsConverter();
	
	private PrintOptionsConverter() {
	}
	
	@Override
	public BlockDefinition<PrintOptions> getFactory() {
		return PrintType.FACTORY;
	}

    @Override
    public PrintOptions fromLegacy(final PrintOptionsSection legacy, final Logger2 logger) {
    	final PrintOptions options = new PrintOptions();

		options.printerName = legacy.printOptions.printServiceName;

		ScreenshotOptionsMapper.INSTANCE.applyToExportSettings(legacy, options.screenshotOptions);
		
		return options;
    }
    
	@Override
	public boolean acceptsPublisher(final ExportTask exportTask) {
		return exportTask instanceof PrintOptionsSection;
	}

    @Override
    public PrintOptionsSection toLegacy(final PrintOptions options) {
    	final PrintOptionsSection legacy = new PrintOptionsSection();

		legacy.printOptions.printServiceName = options.printerName;

		ScreenshotOptionsMapper.INSTANCE.toScreenshotRequest(options.screenshotOptions, legacy);
    	
        return legacy;
    }

}
