package com.quarelia.standardviews;

import com.quarelia.datamodel.FormatType;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TypeTokens;

import java.text.Format;

/**
 * The shared formatters that shorten formatted values to fit (see {@link FormatterBase#getFormatter}), asked for
 * by a format type or by a value type.
 */
public final class FormatterCache implements TypeTokens {

    private FormatterCache() {
    }

    /** The formatter of the format's values; a number formatter for {@link FormatType#NUMBER}. */
    public static RewriterBase getFormatter(final FormatType type, final Format format, final FormatSettings options) {
        return FormatterBase.getFormatter(type == FormatType.NUMBER ? NUMBER_TYPE : STRING_TYPE, format, options);
    }

    /** The formatter of values of the type, written in the format. */
    public static RewriterBase create(final Class type, final Format format, final FormatSettings options) {
        return FormatterBase.getFormatter(type, format, options);
    }
}
