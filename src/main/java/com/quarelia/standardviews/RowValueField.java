/*
 * A text field for one row's value in a SplitRowsPanel: when the field hands over its text in
 * openDocument, the text is parsed with formatter2 and the result is stored on the panel for this
 * row entry.
 */
package com.quarelia.standardviews;

import com.quarelia.InlineEditableValidatedTextField;
import com.quarelia.TextStyleBinding;
import com.quarelia.ParameterSpec;
import com.quarelia.util.ThreadLocalFormat;

import java.text.ParseException;

class RowValueField extends InlineEditableValidatedTextField {
    final /* synthetic */ SplitRowsPanel owner;
    final /* synthetic */ RowEntry item;
    final /* synthetic */ ThreadLocalFormat formatter2;

    RowValueField(final String value, final TextStyleBinding styleBinding, final ParameterSpec parameterSpec, final ThreadLocalFormat format, final String label, final SplitRowsPanel owner, final RowEntry item,
                final ThreadLocalFormat formatter2) {
        super(value, styleBinding, parameterSpec, format, label);
        this.owner = owner;
        this.item = item;
        this.formatter2 = formatter2;
    }

    @Override
    public void openDocument(final String verticalFields_value, final boolean fieldWasCompleted) {
        // Null text stores null without parsing, and text that formatter2 cannot parse also stores
        // null, so the row's old value is cleared either way.
        try {
            owner.setRowValue(item, verticalFields_value == null ? null : formatter2.get().parseObject(verticalFields_value));
        } catch (final ParseException e) {
            owner.setRowValue(item, null);
        }
    }
}
