package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * Converts {@link ItemInfo} suffixes to label text.
 */
public class ItemLabelFormatter implements LocaleCollatorCache {

    /**
     * Constructs a new instance based on the given set of resources.
     *
     * @param resources Resource object used to format the labels
     */
    public ItemLabelFormatter(Resource resources) {
        this.resources = resources;
        prefix = resources.getKey();
    }

    @Override
    public String format(ItemInfo item) {
        Resource image = item.getImage();
        String sufffix = image.getSuffix();
        if (hasPrefix(image.getKey())) {
            String prefixText = ResourceLoader2.resolve(resources, image.getBaseName()).getName();
            return prefixText.equals("") ? sufffix : prefixText + sufffix;
        } else {
            // Fall back to key
            return fallbackLabel + "" + image.getKey();
        }
    }

    private boolean hasPrefix(String key) {
        return key.startsWith(prefix);
    }

    private final Resource resources;
    private final String prefix;

    private static final String fallbackLabel;
    static {
        // Decodes the packed string constant
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 7) {
                case 0: key = 25; break;
                case 1: key = 45; break;
                case 2: key = 1; break;
                case 3: key = 124; break;
                case 4: key = 33; break;
                case 5: key = 48; break;
                default: key = 95; break;
            }
            chars[index] = (char) (chars[index] ^ (27 ^ key));
            index++;
        } while (index < chars.length);
        fallbackLabel = new String(chars).intern();
    }
}
