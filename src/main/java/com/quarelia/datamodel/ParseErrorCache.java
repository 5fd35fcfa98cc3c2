/*
 * A SAXException subtype that also exposes a static String array through a shared setter and
 * getter.
 */
package com.quarelia.datamodel;

import org.xml.sax.SAXException;

public class ParseErrorCache extends SAXException {

    private static String[] values;

    static {
        if (getValues() != null) {
            setValues(new String[4]);
        }
    }

    public static void setValues(String[] values) {
        ParseErrorCache.values = values;
    }

    public static String[] getValues() {
        return ParseErrorCache.values;
    }
}
