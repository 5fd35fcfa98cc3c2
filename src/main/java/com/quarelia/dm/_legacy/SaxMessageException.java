package com.quarelia.dm._legacy;

import org.xml.sax.SAXException;

/**
 * SAX exception holding a plain message; only this package can construct it.
 */
public class SaxMessageException extends SAXException {

    SaxMessageException(final String msg) {
        super(msg);
    }

}
