/*
 * Formats a value by the column that the pattern names: the resolver's node is resolved in its
 * context, the pattern is looked up among that node's constraints, and the found column's input
 * supplies both the Format and the locale settings passed to formatValue.
 */
package com.quarelia;

import com.quarelia.util.FormatException;
import com.quarelia.util.FormatSettings;
import com.quarelia.bean.Bean;

import java.text.Format;

/**
 * Formats a value using the format of the column looked up by the pattern.
 */
public class ColumnFormatter extends AbstractFormattedStringType {
    
    @Override
    protected String applyPattern(ExpressionNode resolver, Object value, String pattern) throws FormatException {
        int[] flags = FlagStore.getFlags();
        // The pattern serves only as the lookup key into the resolved node's constraints; the
        // actual Format comes from the column found.
        AbstractNode column = resolver.context.resolveNode(resolver).getConstraints().lookup(pattern);
        Format format = column.getInput().getBinding();
        FormatSettings cxt = column.getInput().getFormatContext().getLocaleSettings();
        String result = formatValue(resolver, value, format, cxt);
        if (Bean.getRegistryInstance() == null)
            FlagStore.setFlags(new int[2]);
        return result;
    }
}
