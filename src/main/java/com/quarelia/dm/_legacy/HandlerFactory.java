/*
 * Resolves a data loader factory for a file source. It returns a spreadsheet loader only when the
 * feature flag is on, the source is non-null and the file's extension is in FileTypes.extensions;
 * every other case yields null.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractResourceHandler;
import com.quarelia.DataLoaderFactory;
import com.quarelia.FeatureFlags;
import com.quarelia.PlatformResolver;
import com.quarelia.FileDataSource;

class HandlerFactory implements PlatformResolver {
    HandlerFactory(FileTypes owner) {
        this.owner = owner;
    }

    @Override
    public AbstractResourceHandler resolve(FileDataSource srcCfg, boolean b)  {
        return null;
    }

    @Override
    public DataLoaderFactory resolve(FileDataSource srcCfg) {
        // Check the feature flag
        if(!(FeatureFlags.isActive())) {
            return null;
        }

        if(srcCfg == null){
            return null;
        }
        if(srcCfg.hasExtensionIn(FileTypes.extensions)) {
            return new SpreadsheetLoaderFactory();
        }

        return null;
    }

    final FileTypes owner;
}
