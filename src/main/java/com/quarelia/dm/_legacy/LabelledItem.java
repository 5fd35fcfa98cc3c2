package com.quarelia.dm._legacy;

import java.io.IOException;
import java.util.Map;

import org.w3c.dom.Element;

public class LabelledItem extends AbstractEntity {
    private static final String[] strings;
    public ReportFilter label;

    public LabelledItem() {
        super();

        // Domain model
        this.label = null;
    }

    public LabelledItem(Element e, Map<String, ReportFilter> labelMap) throws IOException {
        super(e, strings[1], strings[0]);
        this.label = labelMap.get(super.readString(e, strings[2]));
    }

    @Override
    @com.quarelia.bean.BeanGenerated
    public boolean filteredEquals(com.quarelia.bean.Bean _obj, com.quarelia.bean.BeanFilter filter) {
        if (!super.filteredEquals(_obj, filter)) {
            return false;
        }
        LabelledItem obj = (LabelledItem) _obj;
        if (this.label != obj.label
                && (this.label == null || obj.label == null || !com.quarelia.bean.BeanUtils3.nestedEquals(this.label,
                        obj.label, filter))) {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.BeanGenerated
    public boolean deepEquals(com.quarelia.bean.Bean _obj) {
        if (!super.deepEquals(_obj)) {
            return false;
        }
        LabelledItem obj = (LabelledItem) _obj;
        if (this.label != obj.label
                && (this.label == null || obj.label == null || !this.label.deepEquals((com.quarelia.bean.Bean) obj.label))) {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.BeanGenerated
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + (this.label == null ? 0 : this.label.hashCode());
        return hash;
    }

    /*
     * Copy constructor used by copy().
     */
    public LabelledItem(LabelledItem obj, com.quarelia.bean.CopyMarker extra) {
        super(obj, null);
        this.label = (obj.label == null) ? null : new ReportFilter(obj.label, null);
    }

    /*
     * Copies the fields of another instance into this one.
     */
    @com.quarelia.bean.BeanGenerated
    protected void copyFields(LabelledItem obj) {
        super.copyFieldsFrom(obj);
        this.label = (obj.label == null) ? null : new ReportFilter(obj.label, null);
    }

    @Override
    @com.quarelia.bean.BeanGenerated
    public com.quarelia.bean.Bean copy() {
        return new LabelledItem(this, null);
    }

    // Decodes the packed string table.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = '\u0004';
        int position = -1;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 87;
                        break;
                    case 1:
                        key = 100;
                        break;
                    case 2:
                        key = 7;
                        break;
                    case 3:
                        key = 9;
                        break;
                    case 4:
                        key = 25;
                        break;
                    case 5:
                        key = 42;
                        break;
                    default:
                        key = 57;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (55 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
