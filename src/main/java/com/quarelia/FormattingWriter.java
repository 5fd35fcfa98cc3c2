package com.quarelia;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;

import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.SizeAndTimeFormatter;

final class FormattingWriter extends PrintWriter
{
    private final FormatSettings formatSettings;
    private static final String[] messages;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0005';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            char[] chars = packed.substring(++offset, offset + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 123;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    case 4:
                        mask = 11;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 50;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (74 ^ mask));
            } while (++j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) >= packedLength) {
                break;
            }
            partLength = packed.charAt(offset);
        }
        messages = decoded;
    }
    
    FormattingWriter(final Writer writer, final FormatSettings formatSettings) {
        super(writer);
        this.formatSettings = formatSettings;
    }
    
    @Override
    public void print(final double d) {
        this.print(SizeAndTimeFormatter.getCurrent().formatDouble(d));
    }
    
    @Override
    public void print(final float f) {
        this.print(SizeAndTimeFormatter.getCurrent().formatDouble(f));
    }
    
    @Override
    public void print(final int i) {
        this.print(SizeAndTimeFormatter.getCurrent().getIntegerFormat().format(i));
    }
    
    @Override
    public void print(final long l) {
        this.print(SizeAndTimeFormatter.getCurrent().getIntegerFormat().format(l));
    }
    
    @Override
    public void print(final Object obj) {
        final boolean exclusive = TemplateEngine.isExclusive();
        if (obj instanceof Boolean) {
            this.print((boolean)obj ? Messages.getMessage(FormattingWriter.messages[1]) : Messages.getMessage(FormattingWriter.messages[0]));
            if (exclusive) {
                return;
            }
        }
        if (obj instanceof Long) {
            this.print(SizeAndTimeFormatter.getCurrent().getIntegerFormat().format(((Long) obj).longValue()));
            if (exclusive) {
                return;
            }
        }
        if (obj instanceof Number) {
            this.print(SizeAndTimeFormatter.getCurrent().getNumberFormat().format(obj));
            if (exclusive) {
                return;
            }
        }
        if (obj instanceof Date) {
            this.print(DateFormatCache.forKey(this.formatSettings).getShortDateTimeFormat().format((Date) obj));
            if (exclusive) {
                return;
            }
        }
        this.print(ObjectFormatter.format(obj, false, this.formatSettings));
    }
    
    @Override
    public void print(final char[] s) {
        final boolean lenient = TemplateEngine.isLenient();
        if (s == null) {
            this.print((String)null);
            if (!lenient) {
                return;
            }
        }
        super.print(s);
    }
    
    @Override
    public void print(String s) {
        if (s == null) {
            s = ResourceStrings.getCurrentText();
        }
        super.print(s);
    }
}
