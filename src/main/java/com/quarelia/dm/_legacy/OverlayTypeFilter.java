/*
 * Format handler that accepts inputs carrying SourceFlags.TAG and, after the base handler applies
 * its options, ensures overlay parse settings exist.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FormatHandler;
import com.quarelia.ImportOptions;
import com.quarelia.NameFilter3;
import com.quarelia.OverlayParseOptions;

class OverlayTypeFilter extends FormatHandler {
    final SourceFlags owner;

    OverlayTypeFilter(SourceFlags owner) {
        this.owner = owner;
    }

    @Override
    public boolean accepts(NameFilter3 kind) {
        return kind.containsTag(SourceFlags.TAG);
    }

    @Override
    protected void applyOptions(ImportOptions options, NameFilter3 data) {
        super.applyOptions(options, data);
        ImportOptions proMap = options;
        // Existing overlay settings are kept; only a missing one is replaced by defaults.
        if (proMap.overlayParseOptions == null) {
            proMap.overlayParseOptions = new OverlayParseOptions();
        }
    }
}
