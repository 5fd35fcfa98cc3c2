/*
 * A view factory that names three key columns. It renders a template by binding the x index, y
 * index and group index, as decimal strings, to those keys' text. The three keys are static and
 * are built once, when the class loads.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.util.SortableName;
import com.quarelia.util.res.Resource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewKeySet extends StandardViewFactory2 {
    public static final SortableName xKey;
    public static final SortableName yKey;
    public static final SortableName zKey;

    @Override
    public List<SortableName> getColumns() {
        // The column order is always x, then y, then z.
        return Arrays.asList(new SortableName[]{ViewKeySet.xKey, ViewKeySet.yKey, ViewKeySet.zKey});
    }

    @Override
    public Resource render(List<UrlSection> template, int xIndex, int yIndex, int iGroup) {
        // A fresh map is made on each call. If two keys have the same text, the later put
        // overwrites the earlier one, z over y over x.
        final Map<String,String> params = new HashMap<String,String>();
        // The code is read before rendering. A nonzero code leads to a Bean.setArgs call with a
        // new five-slot array after the template is rendered, and the resource is returned in both
        // cases.
        final int code = StandardViewFactory2.getCode();
        params.put(ViewKeySet.xKey.getText(), Integer.toString(xIndex));
        params.put(ViewKeySet.yKey.getText(), Integer.toString(yIndex));
        params.put(ViewKeySet.zKey.getText(), Integer.toString(iGroup));
        final Resource out = this.renderTemplate(template, params);
        if (code != 0) {
            Bean.setArgs(new String[5]);
        }
        return out;
    }

    // Reverses the character scrambling of a stored string.
    private static String unscramble(String text) {
        // Empty input is returned unchanged before any character is touched.
        if (text.isEmpty()) return text;
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 105;
                    break;
                case 4:
                    mask = 35;
                    break;
                case 5:
                    mask = 32;
                    break;
                default:
                    mask = 12;
                    break;
            }
            // Each character is XORed with a value chosen by its position modulo 7, so the pattern
            // repeats every seven characters. The result is interned, so equal results share one
            // instance.
            chars[i] = (char) (chars[i] ^ (19 ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    static {
        // Only zKey's text goes through unscramble. xKey and yKey take their literal text as it
        // is.
        final String intern = unscramble("");
        xKey = new SortableName("");
        yKey = new SortableName("");
        zKey = new SortableName(intern);
    }
}
