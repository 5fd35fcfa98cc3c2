/*
 * Parse filter that applies only when the name filter contains the source's tag. It then runs the
 * inherited apply first and afterwards forces the target's text type to JSON.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractParseFilter;
import com.quarelia.NameFilter3;
import com.quarelia.ParseOptions;
import com.quarelia.TextType;

class JsonTextTypeFilter extends AbstractParseFilter {

    final TextSource source;

    JsonTextTypeFilter(TextSource source) {
        super();
        this.source = source;
    }

    @Override
    public boolean accepts(NameFilter3 filter) {
        return filter.containsTag(source.getTag());
    }

    @Override
    protected void apply(ParseOptions target, NameFilter3 filter) {
        super.apply(target, filter);
        target.textType = TextType.JSON;
    }

}
