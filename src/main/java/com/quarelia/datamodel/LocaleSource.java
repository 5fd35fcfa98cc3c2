/*
 * Builds the list of locale choices offered by a REST API service. parseDocuments turns each
 * available locale into a ChoiceMeta entry with its key and two display names, then sorts the list
 * with ChoiceMeta.DISPLAY_ORDER. StartupFlags.isDisabled() decides how the loop runs. The service
 * name comes from a static initializer, and the service reports ArrayCache.DAILY as its
 * descriptor.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LocaleSource implements com.quarelia.bean.restapi.RestApiService {

    /**
     * The constructor is private, so this is the one instance the class creates itself.
     */
    public static final LocaleSource INSTANCE = new LocaleSource();

    public static final String LOCALES_KEY = "locales";

    private LocaleSource() {
    }

    @Override
    public String getName2() {
        return name;
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public List<ChoiceMeta> parseDocuments(final List<ReflectiveBean> options,
            final String absoluteBaseUrl, final Locale locale, final String path) throws Exception {
        // The flag is read once per call, so every locale in one call is handled in the same mode.
        final boolean minimal = StartupFlags.isDisabled();
        final List<ChoiceMeta> list = new ArrayList<>();

        for (final Locale loc : com.quarelia.util.LocaleNames.getAvailableLocales()) {
            // In minimal mode the root locale is left out of the choices.
            if (minimal && loc.equals(Locale.ROOT))
                continue;
            // The key is loc.toString(); the first label uses the fixed display locale and the
            // second uses the caller's locale.
            list.add(ChoiceMeta.of(loc.toString(),
                    loc.getDisplayName(com.quarelia.util.Locales.DISPLAY),
                    loc.getDisplayName(locale),
                    null));

            if (!minimal)
                break;
        }
        Collections.sort(list, ChoiceMeta.DISPLAY_ORDER);
        return list;
    }

    @Override
    public ArrayCache getDescriptor() {
        return ArrayCache.DAILY;
    }

    /**
     * This static block runs after INSTANCE is built, but getName2 reads the field at call time,
     * so it sees the value once class initialization is done.
     */
    private static final String name;
    static {
        var bytes = "".toCharArray();
        int bytesLength;
        int bytesCounter;
        // Each char is XORed with a key picked from a cycle of seven values by index mod 7, and
        // the result is interned.
        for (bytesLength = bytes.length, bytesCounter = 0; bytesLength > bytesCounter; bytesCounter++)
            bytes[bytesCounter]  = (char) (bytes[bytesCounter] ^ (53 ^ (bytesCounter % 7 == 0 ? 55 : (bytesCounter % 7 == 1 ? 35 : (bytesCounter % 7 == 2 ? 50 : (bytesCounter % 7 == 3 ? 48 : (bytesCounter % 7 == 4 ? 93 : (bytesCounter % 7 == 5 ? 69 : 11))))))));
        name = new String(bytes).intern();
    }
}
