/*
 * Parse filter that applies when the name filter contains SourceFlags.TAG. After the inherited
 * apply, it makes sure the target has an OverlayParseOptions, creating one only when none is set,
 * so existing overlay settings are kept.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractParseFilter;
import com.quarelia.NameFilter3;
import com.quarelia.OverlayParseOptions;
import com.quarelia.ParseOptions;

class OverlayParseOptionsFilter extends AbstractParseFilter {

    final SourceFlags source;

    OverlayParseOptionsFilter(SourceFlags source) {
        super();
        this.source = source;
    }

    @Override
    public boolean accepts(NameFilter3 filter) {
        return filter.containsTag(SourceFlags.TAG);
    }

    @Override
    protected void apply(ParseOptions target, NameFilter3 filter) {
        super.apply(target, filter);
        if (target.overlayParseOptions==null) target.overlayParseOptions = new OverlayParseOptions();
    }

}
