/*
 * Formats any object as its String.valueOf text and parses by handing back, as a String,
 * everything from the parse position to the end of the input, so parsing cannot fail. toString
 * returns a text that the static initializer builds once.
 */
package com.quarelia;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

class ConstantFormat extends Format {

    private final static String strings;

    // decodes the XOR-encoded description text
    static {
        char[] cs = "".toCharArray();
        int m = cs.length;
        int n = 0;
        if (cs.length > 0) do {
            cs[n] = (char) (cs[n] ^ (57 ^
                    (n % 7 != 0 ? (n % 7 != 1
                            ? (n % 7 != 2
                            ? (n % 7 != 3
                            ? (n % 7 != 4
                            ? (n % 7 != 5 ? 118 : 121) : 2) : 10) : 68) : 17) : 6)));
            ++n;
        } while (n < m);
        strings = (new String(cs)).intern();

    }


    @Override
    public StringBuffer format(Object object, StringBuffer stringBuffer, FieldPosition fieldPosition) {
        // A null object appends the text "null".
        return stringBuffer.append(String.valueOf(object));
    }


    @Override
    public Object parseObject(String val, ParsePosition parsePosition) {
        String str = val.substring(parsePosition.getIndex());
        // The index moves past the whole remainder, so a following parse at this position sees an
        // empty remainder.
        parsePosition.setIndex(parsePosition.getIndex() + str.length());
        return str;
    }

    @Override
    public String toString() {
        return strings;
    }

}
