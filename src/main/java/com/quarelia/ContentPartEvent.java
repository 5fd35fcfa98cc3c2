package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.RestFieldOptions;

public class ContentPartEvent extends StreamEvent2 {

    public Integer content_index;
    public String item_id;
    public Integer output_index;
    @RestFieldOptions({OutputText.class, Refusal.class})
    public Object part;

    public ContentPartEvent() {

    }

    @Override
    public void print() {
        System.out.println(String.valueOf(type) + strings[1] + output_index + strings[0] + content_index);
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
        if (super.equalsNested(obj, filterForNested) == false) {
            return false;
        }
        ContentPartEvent event = (ContentPartEvent) obj;
        if (this.content_index != event.content_index) {
            if (this.content_index == null || event.content_index == null || !this.content_index.equals(event.content_index)) {
                return false;
            }
        }
        if (this.item_id != event.item_id) {
            if (this.item_id == null || event.item_id == null || !this.item_id.equals(event.item_id)) {
                return false;
            }
        }
        if (this.output_index != event.output_index) {
            if (this.output_index == null || event.output_index == null || !this.output_index.equals(event.output_index)) {
                return false;
            }
        }
        if (this.part != event.part) {
            if (this.part == null || event.part == null || this.part.getClass() != event.part.getClass() || !BeanUtils3.equalsNested(this.part, event.part, filterForNested)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsContent(Bean obj) {
        if (super.equalsContent(obj) == false) {
            return false;
        }
        ContentPartEvent event = (ContentPartEvent) obj;
        if (this.content_index != event.content_index) {
            if (this.content_index == null || event.content_index == null || !this.content_index.equals(event.content_index)) {
                return false;
            }
        }
        if (this.item_id != event.item_id) {
            if (this.item_id == null || event.item_id == null || !this.item_id.equals(event.item_id)) {
                return false;
            }
        }
        if (this.output_index != event.output_index) {
            if (this.output_index == null || event.output_index == null || !this.output_index.equals(event.output_index)) {
                return false;
            }
        }
        if (this.part != event.part) {
            if (this.part == null || event.part == null || this.part.getClass() != event.part.getClass() || !BeanUtils3.equalsContent(this.part, event.part)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.content_index == null ? 0 : this.content_index.hashCode());
        result = 31 * result + (this.item_id == null ? 0 : this.item_id.hashCode());
        result = 31 * result + (this.output_index == null ? 0 : this.output_index.hashCode());
        result = 31 * result + (this.part == null ? 0 : this.part.hashCode());
        return result;
    }

    public ContentPartEvent(ContentPartEvent copyFrom, ArgumentHolder argumentHolder) {
        super(copyFrom, null);
        this.content_index = (copyFrom.content_index);
        this.item_id = (copyFrom.item_id);
        this.output_index = (copyFrom.output_index);
        this.part = (copyFrom.part == null ? null : ListCopier.deepCopy(Object.class, copyFrom.part));
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ContentPartEvent copyFrom) {
        super.copyFieldsFrom(copyFrom);
        {
            this.content_index = (copyFrom.content_index);
        }
        {
            this.item_id = (copyFrom.item_id);
        }
        {
            this.output_index = (copyFrom.output_index);
        }
        {
            this.part = (copyFrom.part == null ? null : ListCopier.deepCopy(Object.class, copyFrom.part));
        }
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ContentPartEvent(this, null);
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u0003';
        int index = -1;
        // Each chunk is followed by the length of the next one.
        if (encoded.length() > 0) while (true) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 38;
                        break;
                    case 1:
                        key = 27;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 90;
                        break;
                    case 4:
                        key = 35;
                        break;
                    case 5:
                        key = 8;
                        break;
                    default:
                        key = 63;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (9 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < length) {
                chunkLength = encoded.charAt(index);
                continue;
            }
            break;
        }
        strings = decoded;
    }

}
