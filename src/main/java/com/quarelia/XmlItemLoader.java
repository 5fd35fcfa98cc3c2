package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

import com.quarelia.bean.SaxBuilderCache;
import com.quarelia.util.Errors;
import com.quarelia.util.StreamReader2;

class XmlItemLoader implements StreamReader2 {
    private static final String[] strings;
    // decode strings array, stored in two parts with different seeds
    static {
        String[] decoded = new String[5];
        int decodedIndex = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\n';
        int offset = -1;
        int seed = 95;
        boolean secondPart = false;
        if (encoded.length() != 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0: mask = 87; break;
                    case 1: mask = 5; break;
                    case 2: mask = 47; break;
                    case 3: mask = 36; break;
                    case 4: mask = 63; break;
                    case 5: mask = 5; break;
                    default: mask = 107; break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[decodedIndex++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (secondPart) break;
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u000b';
            offset = -1;
            seed = 88;
            secondPart = true;
        }
        strings = decoded;
    }

    final List items;

    XmlItemLoader(List items) {
        this.items = items;
    }

    @Override
    public void read(InputStream inputStream) throws IOException {
        String[] snapshot = ComponentActions.snapshot();
        try {
            SAXBuilder builder = SaxBuilderCache.getBuilder();
            Document document = builder.build(inputStream);
            Element root = document.getRootElement();
            Iterator iterator = root.getChildren(strings[0]).iterator();
            do {
                if (!iterator.hasNext()) return;
                Errors.enforceNoStall();
                Element element = (Element) iterator.next();
                String name = element.getChildText(strings[4]);
                String label = element.getChildText(strings[2]);
                int type = new Integer(element.getChildText(strings[3]));
                String flag = element.getChildText(strings[1]);
                ListItem item = new ListItem.Entry(name, label, flag, type);
                items.add(item);
            } while (snapshot == null);
        } catch (Exception e) {
            Errors.enforceNoStall();
            if (e instanceof IOException) throw (IOException) e; else if (e instanceof RuntimeException) throw (RuntimeException) e;
            else throw new RuntimeException(e);
        }
    }
}
