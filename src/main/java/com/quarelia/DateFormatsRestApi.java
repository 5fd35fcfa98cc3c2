/*
 * Serves, through one shared instance, the list of date formats for a locale, each paired with a
 * sample of the current date in that format. parseDocuments takes the format specs from
 * DebugFlags2 built on the system regional settings for the requested locale and builds one choice
 * entry per spec.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.DebugFlags2;
import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.RegionalSettings;

public class DateFormatsRestApi implements RestApiService {

    private static final int[] KEYS = {44, 102, 11, 70, 81, 3, 49};

    private DateFormatsRestApi() {
    }

    /** Reverses the XOR scrambling applied to stored strings. */
    private static String decode(String scrambled, int seed) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (seed ^ KEYS[i % 7]));
        }
        return new String(chars).intern();
    }

    /**
     * Decoded once during class initialization, after KEYS is assigned, since static fields
     * initialize in textual order.
     */
    private static final String identifier = decode("", 2);

    public static final DateFormatsRestApi INSTANCE = new DateFormatsRestApi();

    public static final String dateFormatsKey = "dateFormats";

    @Override
    public String getName2() {
        return identifier;
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> parents, String contextId, Locale locale, String loginLanguage) throws Exception {
        ArrayList<ChoiceMeta> documents = new ArrayList<>();
        List<DateFormatSpec> patternCombos = DebugFlags2.create(-1, RegionalSettings.system().forLocale(locale)).getFormats();

        // Taken once before the loop so every sample shows the same instant.
        Date today = new Date();
        for (DateFormatSpec spec : patternCombos) {
            String pattern = spec.getPattern();
            String format = spec.getFormat().format(today);
            // Pairs each pattern with its sample; a spec with pattern yyyy-MM-dd yields today's
            // date written as year, month and day.
            documents.add(ChoiceMeta.create(pattern, format, null));
        }
        return documents;
    }

    @Override
    public ArrayCache getDescriptor() {
        return ArrayCache.DAILY;
    }

}
