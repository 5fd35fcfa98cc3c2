package com.quarelia.dm._legacy;

import com.quarelia.AbstractResourceHandler;
import com.quarelia.DataLoaderFactory;
import com.quarelia.FeatureFlags;
import com.quarelia.PlatformResolver;
import com.quarelia.dm._legacy.SourceConfig;

class HandlerFactory implements PlatformResolver {
    HandlerFactory(FileTypes this$0) {
        this.this$0 = this$0;
    }

    @Override
    public AbstractResourceHandler resolve(SourceConfig srcCfg, boolean b)  {
        return null;
    }

    @Override
    public DataLoaderFactory resolve(SourceConfig srcCfg) {
        // Check the feature flag
        if(!(FeatureFlags.isActive())) {
            return null;
        }

        if(srcCfg == null){
            return null;
        }
        if(srcCfg.hasExtension(FileTypes.extensions)) {
            return new SpreadsheetLoaderFactory();
        }

        return null;
    }

    final FileTypes this$0;
}
