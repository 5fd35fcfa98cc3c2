/*
 * Base of converters bound to a value type, format settings and an error factory, with factories
 * that pick a number, integer, date or text converter from a type token. Static helpers map
 * one-character type codes to classes, reduce raw values to the few types converters handle, and
 * treat 0 and -Double.MAX_VALUE as empty numbers. Two static settings are shared across the
 * process: a default format string and a flag table, and the flag table changes what typeForCode
 * returns.
 */
package com.quarelia;

import java.text.DateFormat;
import com.quarelia.util.TypeClasses;
import java.util.Date;

public abstract class ValueConverter implements Converter {
    protected final Class type;
    protected final com.quarelia.util.FormatSettings context;
    protected final ErrorFactory errorFactory;

    static {
        if (getDefaultFormat() != null) {
            setDefaultFormat("");
        }
    }

    public ValueConverter(Class c, com.quarelia.util.FormatSettings ctx, ErrorFactory errorFactory) {
        this.type = c;
        this.context = ctx;
        this.errorFactory = errorFactory;
    }

    public abstract Object convert(Object value) throws ConversionException;

    /**
     * The type is compared by identity against the tokens; a type that matches none of number,
     * integer or date gets a text converter.
     */
    public static ValueConverter create(Class type, com.quarelia.util.SizeAndTimeFormatter sizeAndTimeFormatter, com.quarelia.util.DateFormatCache dateParser, com.quarelia.util.FormatSettings ctx, DateFormat dateFormat, ErrorFactory resolver) {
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

    /**
     * A format name matters only for dates. A date type with a name uses that pattern, while
     * everything else, including a date with a null name, goes through create with no DateFormat.
     */
    public static ValueConverter createNamed(Class type, com.quarelia.util.SizeAndTimeFormatter sizeAndTimeFormatter, com.quarelia.util.DateFormatCache dateCache, com.quarelia.util.FormatSettings ctx, String formatName, ErrorFactory resolver) {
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

	// The members below were joined from a second copy of this class.

  
    public static Class typeForCode(final char typeCode) {
        // With no flag table, 'D' maps to the date class and 'F' or 'N' to the number class, so
        // typeForCode('N') gives NUMBER_CLASS. Once the table is set, 'D' falls through to the
        // number step and every code ends at the default class. Any other character gives the
        // default class either way.
        final int[] flags = getTableFlags();
        Class type;
    	switch (typeCode) {
            case 'D':
                type = TypeClasses.DATE_CLASS;
                if (flags != null) break;
                return type;
            case 'F':
            case 'N':
                break;
            default:
                return TypeClasses.DEFAULT_CLASS;
        }
        // Number codes, and a date code once table flags are set
        type = TypeClasses.NUMBER_CLASS;
        if (flags == null) return type;
        return TypeClasses.DEFAULT_CLASS;
    }

    /**
     * Null, strings and dates pass through unchanged, characters and booleans become their text,
     * and any Number becomes a Double, so Integer 3 becomes 3.0. Any other type throws
     * IllegalArgumentException whose message is the error prefix followed by the value's text.
     */
    public static Object convertValue(final Object value) {
        if (value==null) return null;
        if (value instanceof String) return value;
        if (value instanceof Character) return ((Character)value).toString();
        if (value instanceof Boolean)   return ((Boolean)value).toString();
        if (value instanceof Date)      return value;
        if (value instanceof Number)    return ((Number)value).doubleValue();
        
        throw new IllegalArgumentException(errorPrefix+value);
    }

    /**
     * -0.0 also counts as empty, because -0.0 == 0 holds for doubles.
     */
    public static boolean isEmptyNumber(double value) {
        return (value==0) || (value==-Double.MAX_VALUE);
    }

    
	/**
	 * The array is shared static state, so setting it changes the result of every later
	 * typeForCode call in the process.
	 */
	public static void setTableFlags(int[] tableFlags) {
		ValueConverter.tableFlags = tableFlags;
	}
	public static int[] getTableFlags() {
		return tableFlags;
	}
	private static int[] tableFlags;
    
    private static final String errorPrefix;

    static {
        if (getTableFlags() != null) {
            setTableFlags(new int[4]);
        }
        errorPrefix = decodeChunk("", 71);
    }

    /**
     * Each character is xored with key ^ mask, and the mask cycles through seven values by
     * position, so character 7 uses the same mask as character 0. The length check comes first
     * because the do-while would otherwise touch index 0 before testing anything.
     */
    private static String decodeChunk(final String chunk, final int key) {
        final char[] chars = chunk.toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 5;
                    break;
                case 4:
                    mask = 119;
                    break;
                case 5:
                    mask = 89;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
