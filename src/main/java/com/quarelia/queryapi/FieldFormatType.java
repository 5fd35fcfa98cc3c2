/*
 * Formats a value with a format picked by field: the pattern is looked up by name in the table's
 * field list, and the type at that index in the type source drives FormatFactory, using the
 * table's format options.
 */
package com.quarelia.queryapi;

import com.quarelia.RenderableFunction;
import com.quarelia.util.FormatSettings;
import com.quarelia.AbstractFormattedStringType;
import com.quarelia.ExpressionNode;
import com.quarelia.FormattingException;

public class FieldFormatType extends AbstractFormattedStringType implements RenderableFunction {

    @Override
    protected String applyPattern(final ExpressionNode node, final Object input, final String pattern) throws FormattingException {
        // Requires the node's table to be a QueryTable, since the cast fails otherwise.
        final QueryTable source = (QueryTable) node.table;
        final FieldList t = source.getTypeSource();
        final FormatSettings options = source.getFormatOptions();
        // build the format from the field that the pattern names
        return formatValue(node, input, FormatFactory.createFormat(t.get(source.getFieldList().indexOf(pattern)), options, false), options);
    }

}
