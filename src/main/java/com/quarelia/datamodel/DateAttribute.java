package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;

public class DateAttribute extends RequestHandler<DateSequenceOptions> {

    static final String name;
    public final static DateAttribute INSTANCE;
    private static final String[] strings;

    static {
        String[] table = new String[3];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char segmentLength = '\u0004';
        int pos = -1;
        if (encoded.length() > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int i = 0;
            // XOR with the key and a position-dependent mask; the first character is always processed
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    case 4:
                        mask = 88;
                        break;
                    case 5:
                        mask = 117;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (77 ^ mask));
                i++;
            } while (i < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos += segmentLength) < length) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            break;
        }
        strings = table;
        name = strings[0];
        INSTANCE = new DateAttribute();
    }

    private DateAttribute() {
    }

    @Override
    public String getName() {
        return strings[1];
    }

    @Override
    public void validate(DateSequenceOptions params) throws ContextException {
        if (params.incrementAmount == 0) throw new ContextException(strings[2]);
    }

    @Override
    public DataType2 createRequest(DateSequenceOptions params) {
        return DataType2.DATE;
    }

    @Override
    public Task3 createModel(DateSequenceOptions params) {
        return new DateSequenceGenerator(params);
    }
}
