package com.quarelia.datamodel;

import com.quarelia.bean.BeanContext;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;

import java.util.regex.Pattern;

public class TextFilter extends BaseFilter<ListSearchParams> {

    private String suffix;
    public Pattern pattern = null;
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        char chunkLength = '\u0002';
        int index = -1;
        if (encoded.length() > 0) while (true) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 5;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (11 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < encoded.length()) {
                chunkLength = encoded.charAt(index);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    public TextFilter(ListSearchParams options, DataType2 dataType, FormatSettings formatSettings) throws AppException {
        super(options, dataType, formatSettings);

        String[] flags = com.quarelia.FlowFlags.current();

        this.suffix = ValueFormatter.formatValue(options.value, DataType2.STRING, options.caseSensitive);
        this.pattern = ValueFormatter.buildPattern(options.searchMode, dataType, options.value, null, strings[0], options.caseSensitive);

        if (dataType == DataType2.DATE)
            throw new AppException(strings[1]);

        if (flags != null)
            BeanContext.setFlags(new String[2]);
    }

    @Override
    public boolean matches(Object value) {
        if (pattern != null) {
            if (value == null)
                return false;

            return pattern.matcher(value.toString()).find();
        }

        final String formattedValue = ValueFormatter.formatValue(value, dataType, options.caseSensitive);

        return suffix != null && formattedValue != null && formattedValue.endsWith(suffix);
    }


}
