/*
 * ElementDescriptor turns an XML element into a one-line description. The constructor reads one
 * child's text from the element into attrValue. describe() then joins the subclass's label, a
 * fixed separator and, when attrValue is present, a formatted fragment that carries it. A static
 * mode, set to 0 while the class loads, decides what computeFlag() returns, and describe() reads
 * that flag.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.util.Messages;

import org.w3c.dom.Element;

public abstract class ElementDescriptor {
	
    /**
     * Subclasses supply the text that starts every description.
     */
    protected abstract String label();
    
    public abstract String kind();
    
    /**
     * Final, so subclasses only change the label and the order of the parts stays fixed.
     */
    public final String describe() {
        final StringBuilder sb = new StringBuilder();
        // The flag is read before the text is built; it depends only on the shared static mode,
        // not on this instance.
        final int flag = computeFlag();
        sb.append(label());
        sb.append(strings[1]);
        // When attrValue is null the formatted part is left out, and the description ends after
        // the separator.
        if (attrValue != null) {
            sb.append(Messages.format(strings[0], new Object[]{attrValue}));
        }
        final String result = sb.toString();
        // The result string is already built at this point, so this branch cannot change what is
        // returned.
        if (flag == 0) {
            Bean.init(new String[2]);
        }
        return result;
    }
    
    public ElementDescriptor(final Element element) {
        // The static initializer has already run, so the strings table is filled before any
        // constructor reads from it.
        attrValue = BeanXml.childText(element, strings[2]);
    }
    
    public final String attrValue;

    public static int getMode() {
        return ElementDescriptor.mode;
    }

    /**
     * With mode 0 this returns 89; with any other mode, for example 3, it returns 0, which makes
     * describe() call Bean.init.
     */
    public static int computeFlag() {
        if (getMode() == 0) {
            return 89;
        }
        return 0;
    }

    /**
     * The mode is shared by the whole class, so a change here affects every later call to
     * describe() on every instance.
     */
    public static void setMode(int mode) {
		ElementDescriptor.mode = mode;
	}

	private static int mode;

    private final static String[] strings;

    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Class loading resets mode to 0, so computeFlag() returns 89 until setMode is called with
        // another value.
        setMode(0);
        char chunkLength = '?';
        int offset = -1;
        if (packed.length() == 0) strings = decoded;
        else decode: while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int limit = chars.length;
            int pos = 0;
            int key = 8;
            int ready;
            if (limit <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    int xorKey = key;
                    int index = pos;
                    while (true) {
                        char ch = chars[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 127;
                                break;
                            case 1:
                                mask = 80;
                                break;
                            case 2:
                                mask = 74;
                                break;
                            case 3:
                                mask = 115;
                                break;
                            case 4:
                                mask = 105;
                                break;
                            case 5:
                                mask = 104;
                                break;
                            default:
                                mask = 54;
                                break;
                        }
                        chars[index] = (char) (ch ^ (xorKey ^ mask));
                        pos++;
                        if (key != 0) {
                            break;
                        }
                        xorKey = key;
                        index = key;
                    }
                    ready = 1;
                    continue;
                }
                if (limit <= pos) {
                    decoded[count++] = new String(chars).intern();
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    strings = decoded;
                    break decode;
                }
                ready = 0;
            }
        }
    }
}
