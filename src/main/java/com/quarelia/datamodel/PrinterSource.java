/*
 * Offers the names of the print services installed on this machine as choices through the REST API
 * service interface. A single instance exists, and a process-wide static headless flag limits the
 * result to one entry. parseDocuments ignores its arguments and asks the Java print service lookup
 * directly.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;

public class PrinterSource implements RestApiService {

    /**
     * Only instance, since the constructor is private.
     */
    public static final PrinterSource INSTANCE = new PrinterSource();

    /**
     * Static, so setting it affects every caller in the process.
     */
    private static boolean headlessMode = false;

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public String getName2() {
        // Returns the label decoded once in the static block below.
        return label;
    }

    private static final String label;

    static {
        // Decodes the label by XORing each char with 93 ^ a mask chosen by position modulo 7.
        final char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 7) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 98;
                    break;
                case 4:
                    mask = 16;
                    break;
                case 5:
                    mask = 21;
                    break;
                default:
                    mask = 22;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (93 ^ mask));
        }
        label = new String(chars).intern();
    }

    @Override
    public List<ChoiceMeta> parseDocuments(final List<ReflectiveBean> documents, final String fieldName, final Locale locale, final String projectLocation)
            throws Exception {
        List<ChoiceMeta> choices = new ArrayList<>();
        boolean headless = isHeadless();
        // Null flavor and attribute set ask for every print service with no filtering; when no
        // printers exist, an empty list is returned.
        final PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        for (final PrintService service : services) {
            choices.add(ChoiceMeta.of(service.getName()));
            // In headless mode the loop stops after the first service, so at most one choice is
            // returned.
            if (headless) {
                break;
            }
        }
        return choices;
    }

    @Override
    public ArrayCache getDescriptor() {
        return ArrayCache.QUICK;
    }

    private PrinterSource() {
    }

    /**
     * Plain inverse of the headless flag.
     */
    public static boolean isInteractive() {
        return !isHeadless();
    }

    public static boolean isHeadless() {
        return headlessMode;
    }

    public static void setHeadless(final boolean headlessMode) {
        PrinterSource.headlessMode = headlessMode;
    }

    public static final String TYPE_NAME = "printer";

    static {
        if (isHeadless()) {
            PrinterSource.setHeadless(true);
        }
    }

}
