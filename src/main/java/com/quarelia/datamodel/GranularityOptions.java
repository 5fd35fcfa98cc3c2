package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.Messages;

/**
 * RestApiService to register granularity choices.
 */
public class GranularityOptions implements RestApiService {

    public final static String NAME = "";
    public static final GranularityOptions INSTANCE = new GranularityOptions();

    private static final String[] LABELS;

    /**
     * Hidden constructor.
     */
    private GranularityOptions() {
    }


    /**
     * Defines if this restapi service is supported on this environment.
     *
     * @return false
     */
    @Override
    public final boolean isSupported() {
        return false;
    }

    /**
     * Returns the minute and hour granularity choices.
     */
    @Override
    public List<ChoiceMeta> parseDocuments(final List<ReflectiveBean> legacyRestApi,
                                           final String discoveryName, final Locale language,
                                           String session) throws Exception {
        List<ChoiceMeta> choices = new ArrayList<>();
        choices.add(ChoiceMeta.of(DurationUnit.MINUTE.name(),
                Messages.label(LABELS[3]),
                Messages.description(LABELS[2]), null));
        choices.add(ChoiceMeta.of(DurationUnit.HOUR.name(),
                Messages.label(LABELS[4]),
                Messages.description(LABELS[1]), null));
        return choices;
    }

    @Override
    public ArrayCache getDescriptor() {
        return ArrayCache.DAILY;
    }

    @Override
    public String getName2() {
        return LABELS[0];
    }

    // Decodes a string literal stored in encoded form.
    private static String decode(final String encoded, final int key) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 117;
                    break;
                case 5:
                    mask = 19;
                    break;
                default:
                    mask = 71;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        // The labels are packed as length-prefixed parts in two encoded strings.
        String[] lbls = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u000f';
        int pos = -1;
        int key = 69;
        boolean inSecondPart = false;
        if (packed.length() > 0) while (true) {
            pos++;
            String part = packed.substring(pos, pos + partLength);
            lbls[count++] = decode(part, key);
            pos += partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (inSecondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\b';
            pos = -1;
            key = 122;
            inSecondPart = true;
        }
        LABELS = lbls;
    }

}
