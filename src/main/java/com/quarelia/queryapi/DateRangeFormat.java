package com.quarelia.queryapi;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.Messages;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Objects;

public class DateRangeFormat extends Format {

    private final FormatSettings context;
    private final DateRangeFieldFormattingOptions options;
    private static final String[] strings;

    static {
        // Decodes the string table used by this class.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000f';
        int offset = -1;
        if (packedLength == 0) strings = decoded; else decode: while (true) {
            int key = 87;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferAlias = buffer;
                        int keyAlias = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= pos) {
                            String value = new String(buffer).intern();
                            int limitAlias = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0003';
                                    offset = -1;
                                    break;
                            }
                            key = 91;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixKey = keyCopy;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] out = target;
                        int outIndex = index;
                        int mix = mixKey;
                        char original = target[index];
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 100;
                                break;
                            case 1:
                                salt = 33;
                                break;
                            case 2:
                                salt = 121;
                                break;
                            case 3:
                                salt = 56;
                                break;
                            case 4:
                                salt = 22;
                                break;
                            case 5:
                                salt = 96;
                                break;
                            default:
                                salt = 20;
                                break;
                        }
                        out[outIndex] = (char) (original ^ (mix ^ salt));
                        pos++;
                        if (keyCopy != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = keyCopy;
                        target = buffer;
                        index = keyCopy;
                    }
                }
            }
        }
    }

    public DateRangeFormat(final FormatSettings context, final DateRangeFieldFormattingOptions options) {
        this.context = Objects.requireNonNull(context);
        this.options = Objects.requireNonNull(options);
    }

    @Override
    public StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos) {
        final ValueRange2 dateRange = (ValueRange2) obj;
        if (obj == null) return  toAppendTo;
        if (options.datePattern != null) {
            final SimpleDateFormat format = new DateFormatSpec(options.datePattern, context, 0, false).getFormat();
            if (options.justLower) {
                return toAppendTo.append(format.format(dateRange.lower));
            } else {
                return toAppendTo.append(Messages.format(strings[1], format.format(dateRange.lower), format.format(dateRange.upper)));
            }
        } else if (options.quarterFormattingPattern != null) {
            final LocalDateTime localDateTime = Instant.ofEpochMilli(((Date)dateRange.lower).getTime()).atZone(context.zoneId).toLocalDateTime();
            final String pattern;
            switch(options.quarterFormattingPattern) {
                case ISO_QUARTER: pattern = strings[2]; break;
                case DATARUN_QUARTER: pattern = strings[3]; break;
                default: throw new IllegalStateException(strings[0] + options.quarterFormattingPattern);
            }
            return toAppendTo.append(DateTimeFormatter.ofPattern(pattern, context.locale).format(localDateTime));
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public Object parseObject(final String source, final ParsePosition pos) {
        throw new UnsupportedOperationException();
    }

}
