/*
 * Stand-in for ROME's XmlFixerReader under the package name that the project imports:
 * hands on to the served ROME class com.sun.syndication.io.impl.XmlFixerReader, which
 * replaces HTML entities that XML doesn't know and drops leading whitespace.
 */
package com.sun.syndication.io;

import java.io.Reader;

public class XmlFixerReader extends com.sun.syndication.io.impl.XmlFixerReader {

    public XmlFixerReader(Reader in) {
        super(in);
    }
}
