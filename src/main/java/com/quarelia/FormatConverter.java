package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Messages;

import java.text.DateFormat;
import java.text.ParseException;

/**
 * <p> A converter that uses a format object to format a value and parse it back again. </p>
 */
class FormatConverter extends DateConverter {

    private final static String messageKey;

    protected final DateFormat formatter;

    /**
     * @param formatter  the format used to format and re-parse the converted value.
     * @param parameters provides a set of parameters to use while converting.
     */
    FormatConverter(FormatSettings parameters, ErrorFactory ctx,
                    com.quarelia.util.DateFormatCache dateFormatCache, DateFormat formatter) {
        super(parameters, ctx, dateFormatCache);
        assert formatter != null;
        this.formatter = formatter;
    }

    /**
     * <p> Converts the value with the super method, then formats and re-parses the result. </p>
     */
    @Override
    public Object convert(final Object value) throws ConversionException {
        final Object superValue;
        superValue = super.convert(value);

        if (superValue == null) {
            return null;
        }

        Object converted;
        try {
            converted = formatter.format(superValue);
            converted = formatter.parse((String) converted);
        } catch (final Exception exception) {
            ErrorReporter3.reportWithCaller(exception);
            if (!(exception instanceof ParseException)) {
                ErrorReporter2.reportUnexpected(exception);
            }
            throw errorFactory.create(Messages.get(FormatConverter.messageKey), ()
                    -> ObjectFormatter.format(superValue, context), exception);
        }
        return converted;
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 120;
            case 1:
                return 38;
            case 2:
                return 34;
            case 3:
                return 111;
            case 4:
                return 47;
            case 5:
                return 41;
            default:
                return 1;
        }
    }

    static {
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ (24 ^ mask(index)));
        }
        messageKey = new String(chars).intern();
    }

}
