package com.quarelia.dm._legacy;

import com.quarelia.AbstractFileSelector;
import com.quarelia.ExportTask;
import com.quarelia.DataQuery;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.SortableName;

@SuppressWarnings({
        "unchecked"
})

public abstract class AbstractPublishTarget<D extends DataQuery<D, P, C>, P extends AbstractPublishTarget<D, P, C>, C extends AbstractFileSelector<D, P, C>>
        extends ExportTask<D, P, C> {
    public static SortableName methodKindSecond;
    public static SortableName methodKindFourth;
    public static SortableName methodKindThird;
    public static SortableName methodKindFirst;
    public static SortableName[] methodKinds;
    @FieldAnnotation
    public String publishMethodInternal;
    public String[] recordKeyFields;

    @Override
    @MethodAnnotation
    public boolean isEqualNested(final com.quarelia.bean.Bean obj, final NullResultPolicy filterForNested) {
        final AbstractPublishTarget other = (AbstractPublishTarget) obj;
        if (this.publishMethodInternal != other.publishMethodInternal && (this.publishMethodInternal == null || other.publishMethodInternal == null || !this.publishMethodInternal.equals(other.publishMethodInternal))) {
            return false;
        }
        if (this.recordKeyFields != other.recordKeyFields && (this.recordKeyFields == null || other.recordKeyFields == null || !BeanUtils3.valuesEqualNested(this.recordKeyFields, other.recordKeyFields, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(final com.quarelia.bean.Bean obj) {
        final AbstractPublishTarget other = (AbstractPublishTarget) obj;
        if (this.publishMethodInternal != other.publishMethodInternal && (this.publishMethodInternal == null || other.publishMethodInternal == null || !this.publishMethodInternal.equals(other.publishMethodInternal))) {
            return false;
        }
        if (this.recordKeyFields != other.recordKeyFields && (this.recordKeyFields == null || other.recordKeyFields == null || !BeanUtils3.valuesEqual(this.recordKeyFields, other.recordKeyFields))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + (this.publishMethodInternal == null ? 0 : this.publishMethodInternal.hashCode());
        hash = hash * 31 + (this.recordKeyFields == null ? 0 : BeanUtils3.getField(this.recordKeyFields));
        return hash;
    }

    @MethodAnnotation
    protected void copyPublishTargetFrom(final AbstractPublishTarget copyFrom) {
        super.copyValues(copyFrom);
        this.publishMethodInternal = copyFrom.publishMethodInternal;
        this.recordKeyFields = (copyFrom.recordKeyFields == null) ? null : copyFrom.recordKeyFields.clone();
    }

    public AbstractPublishTarget(final AbstractPublishTarget copyFrom, final ArgumentHolder marker) {
        super(copyFrom, (ArgumentHolder) null);
        this.publishMethodInternal = copyFrom.publishMethodInternal;
        this.recordKeyFields = (copyFrom.recordKeyFields == null) ? null : copyFrom.recordKeyFields.clone();
    }

    public AbstractPublishTarget() {
        this.publishMethodInternal = AbstractPublishTarget.methodKindFirst.getText();
        this.recordKeyFields = null;
    }

    // Decodes the packed string table when the class is loaded.
    static {
        final String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000b';
        int offset = -1;
    if (packed.length() > 0)
    nextChunk:
        while (true) {
            int seed = 52;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                final char[] chars = chunk.toCharArray();
                final int charCount = chars.length;
                int position = 0;
                do {
                    int mask;
                    switch (position % 7) {
                        case 0: {
                            mask = 96;
                            break;
                        }
                        case 1: {
                            mask = 72;
                            break;
                        }
                        case 2: {
                            mask = 17;
                            break;
                        }
                        case 3: {
                            mask = 76;
                            break;
                        }
                        case 4: {
                            mask = 125;
                            break;
                        }
                        case 5: {
                            mask = 22;
                            break;
                        }
                        default: {
                            mask = 68;
                            break;
                        }
                    }
                    chars[position] = (char) (chars[position] ^ (seed ^ mask));
                    position++;
                } while (position < charCount);
                final String text = new String(chars).intern();
                switch (stage) {
                    case 0: {
                        decoded[count++] = text;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        AbstractPublishTarget.methodKindFirst = new SortableName(decoded[3]);
                        AbstractPublishTarget.methodKindSecond = new SortableName(decoded[0]);
                        AbstractPublishTarget.methodKindThird = new SortableName(decoded[2]);
                        AbstractPublishTarget.methodKindFourth = new SortableName(decoded[1]);
                        AbstractPublishTarget.methodKinds = new SortableName[] { AbstractPublishTarget.methodKindFirst, AbstractPublishTarget.methodKindSecond, AbstractPublishTarget.methodKindThird, AbstractPublishTarget.methodKindFourth };
                        break nextChunk;
                    }
                    default: {
                        decoded[count++] = text;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue nextChunk;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0010';
                        offset = -1;
                        break;
                    }
                }
                seed = 99;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }
}
