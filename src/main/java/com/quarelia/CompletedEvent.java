package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.RestFieldOptions;

public class CompletedEvent extends StreamEvent2 {

    @RestFieldOptions({FileCitation.class, UrlCitation.class, FileReference.class, ContainerFileCitation.class})
    @FieldTagThree
    public Object annotation;
    public Integer annotation_index;
    public Integer content_index;
    public String item_id;
    public Integer output_index;

    public CompletedEvent() {

    }

    @Override
    public void print() {
        System.out.println(
                String.valueOf(type) + strings[2] + output_index
                        + strings[1] + content_index + strings[0] + annotation_index
        );
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
        if (super.equalsNested(obj, filterForNested) == false) {
            return false;
        }
        CompletedEvent event = (CompletedEvent) obj;
        if (this.annotation != event.annotation) {
            if (this.annotation == null
                    || event.annotation == null
                    || this.annotation.getClass() != event.annotation.getClass()
                    || !BeanUtils3.equalsNested(this.annotation, event.annotation, filterForNested)) {
                return false;
            }
        }
        if (this.annotation_index != event.annotation_index) {
            if (this.annotation_index == null || event.annotation_index == null || !this.annotation_index.equals(event.annotation_index)) {
                return false;
            }
        }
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
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsContent(Bean obj) {
        if (super.equalsContent(obj) == false) {
            return false;
        }
        CompletedEvent event = (CompletedEvent) obj;
        if (this.annotation != event.annotation) {
            if (this.annotation == null
                    || event.annotation == null
                    || this.annotation.getClass() != event.annotation.getClass()
                    || !BeanUtils3.equalsContent(this.annotation, event.annotation)) {
                return false;
            }
        }
        if (this.annotation_index != event.annotation_index) {
            if (this.annotation_index == null || event.annotation_index == null || !this.annotation_index.equals(event.annotation_index)) {
                return false;
            }
        }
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
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.annotation == null ? 0 : this.annotation.hashCode());
        result = 31 * result + (this.annotation_index == null ? 0 : this.annotation_index.hashCode());
        result = 31 * result + (this.content_index == null ? 0 : this.content_index.hashCode());
        result = 31 * result + (this.item_id == null ? 0 : this.item_id.hashCode());
        result = 31 * result + (this.output_index == null ? 0 : this.output_index.hashCode());
        return result;
    }

    public CompletedEvent(CompletedEvent copyFrom, ArgumentHolder argumentHolder) {
        super(copyFrom, null);
        this.annotation = (copyFrom.annotation == null ? null : ListCopier.deepCopy(Object.class, copyFrom.annotation));
        this.annotation_index = (copyFrom.annotation_index);
        this.content_index = (copyFrom.content_index);
        this.item_id = (copyFrom.item_id);
        this.output_index = (copyFrom.output_index);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(CompletedEvent copyFrom) {
        super.copyFieldsFrom(copyFrom);
        {
            this.annotation = (copyFrom.annotation == null ? null : ListCopier.deepCopy(Object.class, copyFrom.annotation));
        }
        {
            this.annotation_index = (copyFrom.annotation_index);
        }
        {
            this.content_index = (copyFrom.content_index);
        }
        {
            this.item_id = (copyFrom.item_id);
        }
        {
            this.output_index = (copyFrom.output_index);
        }
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new CompletedEvent(this, null);
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[3];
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
                        key = 99;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 24;
                        break;
                    case 3:
                        key = 123;
                        break;
                    case 4:
                        key = 26;
                        break;
                    case 5:
                        key = 67;
                        break;
                    default:
                        key = 22;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (33 ^ key));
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
