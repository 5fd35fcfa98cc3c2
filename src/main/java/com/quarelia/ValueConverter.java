package com.quarelia;

import java.text.DateFormat;

public abstract class ValueConverter {
    protected final Class type;
    protected final com.quarelia.util.ValueContext context;
    protected final ValueResolver resolver;

    static {
        if (getDefaultFormat() != null) {
            setDefaultFormat("");
        }
    }

    public ValueConverter(Class c, com.quarelia.util.ValueContext ctx, ValueResolver resolver) {
        this.type = c;
        this.context = ctx;
        this.resolver = resolver;
    }

    public abstract Object convert(Object value) throws ConversionException;

    public static ValueConverter create(Class type, com.quarelia.util.SizeAndTimeFormatter sizeAndTimeFormatter, com.quarelia.util.DateFormatCache dateParser, com.quarelia.util.ValueContext ctx, DateFormat dateFormat, ValueResolver resolver) {
        if (type == com.quarelia.util.TypeTokens.NUMBER) {
            return new NumberConverter(ctx, resolver, sizeAndTimeFormatter);
        }
        if (type == com.quarelia.util.TypeTokens.INTEGER) {
            return new IntegerConverter(ctx, resolver, sizeAndTimeFormatter);
        }
        if (type == com.quarelia.util.TypeTokens.DATE) {
            return DateConverter.create(dateParser, ctx, dateFormat, resolver);
        }
        return new TextValueConverter(sizeAndTimeFormatter, dateParser, ctx, null, resolver);
    }

    public static ValueConverter createNamed(Class type, com.quarelia.util.SizeAndTimeFormatter sizeAndTimeFormatter, com.quarelia.util.DateFormatCache dateCache, com.quarelia.util.ValueContext ctx, String formatName, ValueResolver resolver) {
        if (type == com.quarelia.util.TypeTokens.DATE && formatName != null) {
            return DateConverter.forPattern(dateCache, ctx, formatName, resolver);
        }
        return ValueConverter.create(type, sizeAndTimeFormatter, dateCache, ctx, (DateFormat)null, resolver);
    }

    public static void setDefaultFormat(String defaultFormat) {
        ValueConverter.defaultFormat = defaultFormat;
    }

    public static String getDefaultFormat() {
        return defaultFormat;
    }

    private static String defaultFormat;

}
