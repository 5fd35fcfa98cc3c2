/*
 * Base for importers that turn a LegacyFile into writer options. detect resolves the file's source
 * to an Executable handler and asks each registered format's importer, in ProviderRegistry order,
 * whether it supports that handler. It returns the first that does, or null if none does.
 */
package com.quarelia.datamodel;

import com.quarelia.Executable;
import com.quarelia.LegacyFile;
import com.quarelia.ResolverRegistry;
import com.quarelia.bean.restapi.ReflectiveBean;

public abstract class FileImporter<OPTIONS extends com.quarelia.dm.FileWriterOptions, LEGACY extends LegacyFile> {

    public static FileImporter detect(LegacyFile file) {
        Executable legacyFile = ResolverRegistry.findProviderForced(file.fileSource, true);

        for(ExportFormat format : ProviderRegistry.getProviders()) {
            FileImporter importer = format.getEditorFactory();
            // Formats that supply no importer are skipped rather than failing detection.
            if(importer == null) {
                continue;
            }
            if(importer.supports(legacyFile)) {
                return importer;
            }
        }
        return null;
    }

    public abstract boolean supports(Executable handler);

    public abstract OPTIONS createOptions(LEGACY legacy, Logger2 logger);

    public abstract void applyOptions(OPTIONS options, LEGACY legacy);
}
