package com.quarelia.dm._legacy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.util.Locales;
import com.quarelia.util.Texts;

public class IndustryGroup implements Comparable {
    public static final String ICON_PATH = "/com/quarelia/dm/_legacy/industry.png";
    public static final String INDUSTRY = "industry";
    private final ArrayList<Industry> items;
    private static final String[] strings;
    private static final String NAME;
    public final String name;
    private static Bean[] beans;

    static {
        setBeans(new Bean[3]);
        strings = decodeStrings("", '\u0005', 3);
        NAME = strings[2];
    }

    // Splits the packed table into chunks, each prefixed by its length, and unmasks every chunk.
    private static String[] decodeStrings(String packed, char chunkLength, int count) {
        String[] result = new String[count];
        int index = 0;
        int length = packed.length();
        int pos = -1;
        if (packed.length() == 0) return result;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 116;
                        break;
                    case 1:
                        mask = 11;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    case 4:
                        mask = 93;
                        break;
                    case 5:
                        mask = 34;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                chars[i] ^= (char) (118 ^ mask);
                i++;
            } while (i < chars.length);
            result[index++] = new String(chars).intern();
            if ((pos += chunkLength) >= length) {
                return result;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    public void addItem(Industry industry) {
        this.items.add(industry);
    }

    public Collection<Industry> getItems() {
        return this.items;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public int compareTo(Object obj) {
        return this.name.compareTo(((IndustryGroup) obj).name);
    }

    public IndustryGroup(String string) {
        this.items = new ArrayList<>();
        this.name = string;
    }

    public IndustryGroup(Element element) throws IOException {
        Bean[] beanArray = IndustryGroup.getBeans();
        this.items = new ArrayList<>();
        String string = strings[1];
        this.name = Texts.normalize(BeanXml.attributeValue(element, string, true), Locales.current());
        String string2 = strings[0];
        NodeList nodeList = element.getElementsByTagName(string2);
        int n = 0;
        while (n < nodeList.getLength()) {
            Element element2 = (Element) nodeList.item(n);
            Industry industry = new Industry(this.name, element2);
            this.items.add(industry);
            ++n;
            if (beanArray == null) break;
        }
        Collections.sort(this.items, new NameComparator(this));
        if (Bean.getRegistryInstance() == null) {
            IndustryGroup.setBeans(new Bean[5]);
        }
    }

    public static void setBeans(Bean[] beanArray) {
        beans = beanArray;
    }

    public static Bean[] getBeans() {
        return beans;
    }
}
