/*
 * Translates PowerPoint publishing settings between the legacy PptPublishSettings form and
 * PowerPointPublisherOptions, in both directions, through one shared instance. fromLegacy and
 * toLegacy each map the same parts in turn: the writer method, then the target location through
 * ExportTargetConverter, then the insert behaviour with its position, and last the screenshot
 * settings through ScreenshotOptionsMapper. acceptsPublisher decides by type alone whether an
 * export task belongs to this converter. The writer mapping is not symmetric, so a legacy method
 * other than JACOB comes back as POI after a round trip.
 */
package com.quarelia.datamodel;

import com.quarelia.ExportTask;
import com.quarelia.PptInsertBehaviour;
import com.quarelia.dm._legacy.PptPublishSettings;
import com.quarelia.dm._legacy.ExporterType;
import com.quarelia.dm._legacy.WriterOptions;

public class PowerPointPublishConverter extends PublisherConverter<PowerPointPublisherOptions, PptPublishSettings>
{

    /**
     * The only instance, since the constructor is private.
     */
    public static final PowerPointPublishConverter INSTANCE = new PowerPointPublishConverter();
    
    private PowerPointPublishConverter()
    {
    }

    @Override
    public BlockDefinition<PowerPointPublisherOptions> getFactory()
    {
        return PptBlockFactories.FACTORY;
    }

    @Override
    public boolean acceptsPublisher(ExportTask exportTask)
    {
        return exportTask instanceof PptPublishSettings;
    }

    @Override
    public PowerPointPublisherOptions fromLegacy(PptPublishSettings publishPowerPointSettings, Logger2 logger)
    {
        // Create options
        PowerPointPublisherOptions options = new PowerPointPublisherOptions();
        
        // Apply writer
        WriterOptions wopts = publishPowerPointSettings.pptPublishOptions;
        // Only the legacy JACOB method maps to DIRECT; every other legacy method maps to
        // OMNISCOPE.
        if (wopts.writeMethod == ExporterType.JACOB)
        {
            options.writer = PublishWriter.DIRECT;
        }
        else
        {
            options.writer = PublishWriter.OMNISCOPE;
        }
        
        // Apply target
        options.locationOptions = ExportTargetConverter.INSTANCE.createLocation(wopts.target, true, logger.withPrefix(locationKey));
        
        // Apply behaviour
        if (wopts.insertBehaviour == InsertBehaviour.OVERWRITE)
        {
            // The four checks are separate ifs against distinct values and none of them changes
            // wopts, so at most one applies; if none matches, insertBehaviour keeps the value the
            // new options object starts with.
            options.insertBehaviour = InsertBehaviour.OVERWRITE;
        }
        if (wopts.insertBehaviour == InsertBehaviour.INSERT_AT_BEGINNING)
        {
            options.insertBehaviour = InsertBehaviour.BEGINNING;
        }
        if (wopts.insertBehaviour == InsertBehaviour.INSERT_AT_END)
        {
            options.insertBehaviour = InsertBehaviour.END;
        }
        if (wopts.insertBehaviour == InsertBehaviour.INSERT_AFTER_POSITION)
        {
            options.insertBehaviour = InsertBehaviour.POSITION;
            // The position is copied only for this behaviour; for the other behaviours
            // insertPosition keeps its default.
            options.insertPosition = wopts.insertAfterPosition;
        }
        
        // Apply screenshot options
        ScreenshotOptionsMapper.INSTANCE.toScreenshotRequest(publishPowerPointSettings, options.screenshotOptions);
        
        // By now the mapper has filled the options' own screenshotOptions object from the legacy
        // settings.
        return options;
    }

    @Override
    public PptPublishSettings toLegacy(PowerPointPublisherOptions options)
    {
        // Create settings
        PptPublishSettings publishPowerPointSettings = new PptPublishSettings();
        // wopts refers to the new settings' own writer options object, so every assignment made
        // through it below ends up in the returned settings.
        WriterOptions wopts = publishPowerPointSettings.pptPublishOptions;

        // Apply writer
        if (options.writer == PublishWriter.DIRECT)
        {
            // DIRECT goes back to JACOB and any other writer to POI, so a legacy OMNISCOPE-mapped
            // method is always written out as POI.
            wopts.writeMethod = ExporterType.JACOB;
        }
        else
        {
            wopts.writeMethod = ExporterType.POI;
        }

        // Apply target
        com.quarelia.PublishTarget exportTarget = ExportTargetConverter.INSTANCE.fromOptions(options.locationOptions);
        // The target is built from the location options by the shared ExportTargetConverter, the
        // reverse of the createLocation call in fromLegacy.
        wopts.target = exportTarget;
        
        // Apply behaviour
        if (options.insertBehaviour == InsertBehaviour.OVERWRITE)
        {
            wopts.insertBehaviour = InsertBehaviour.OVERWRITE;
        }
        // Mirror of the checks in fromLegacy: each option value maps to one legacy value, and if
        // none matches, the legacy behaviour keeps whatever the new settings start with.
        if (options.insertBehaviour == InsertBehaviour.BEGINNING)
        {
            wopts.insertBehaviour = InsertBehaviour.INSERT_AT_BEGINNING;
        }
        if (options.insertBehaviour == InsertBehaviour.END)
        {
            wopts.insertBehaviour = InsertBehaviour.INSERT_AT_END;
        }
        if (options.insertBehaviour == InsertBehaviour.POSITION)
        {
            wopts.insertBehaviour = InsertBehaviour.INSERT_AFTER_POSITION;
            // As in fromLegacy, the position is carried across only for the position behaviour.
            wopts.insertAfterPosition = options.insertPosition;
        }
        
        // Apply final screenshot options
        ScreenshotOptionsMapper.INSTANCE.applyToExportSettings(options.screenshotOptions, publishPowerPointSettings);
        
        // The screenshot mapper has written into this same settings object before it is returned.
        return publishPowerPointSettings;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Strings
    
    private static final String hiddenChars = "";
    private static final String locationKey = hiddenChars;
    
}
