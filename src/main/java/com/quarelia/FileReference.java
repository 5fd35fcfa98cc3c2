/*
 * Identifies a file by file_id and index, tagged with an ItemType that defaults to FILE_PATH.
 * Equality and hashing cover exactly these three fields and do not call into AbstractEmptyBean.
 * Both equality forms apply identical checks, so filterForNested has no effect on the result.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class FileReference extends AbstractEmptyBean {
    @FieldTagThree
    public String file_id;

    @FieldTagThree
    public Integer index;

    @Enumerated
    @FieldTagThree
    public ItemType type;

    public FileReference () {
        // Presets the type, so a freshly built reference carries FILE_PATH without the caller
        // setting it.
        this.type = ItemType.FILE_PATH;
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(final com.quarelia.bean.Bean obj, NullResultPolicy filterForNested) {
        final FileReference other = (FileReference)obj;
        if (this.file_id != other.file_id && (this.file_id == null || other.file_id == null || !this.file_id.equals(other.file_id))) return false;
        // Integer values are compared with equals, not ==, so two boxed 1000s held in separate
        // Integer objects still match.
        if (this.index != other.index && (this.index == null || other.index == null || !this.index.equals(other.index))) return false;
        if (this.type != other.type) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(final com.quarelia.bean.Bean obj) {
        final FileReference other = (FileReference)obj;
        if (this.file_id != other.file_id && (this.file_id == null || other.file_id == null || !this.file_id.equals(other.file_id))) return false;
        if (this.index != other.index && (this.index == null || other.index == null || !this.index.equals(other.index))) return false;
        if (this.type != other.type) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Starts at 1 rather than from a superclass hash. With file_id null, index 2 and a type of
        // ordinal k, the result is ((1*31+0)*31+2)*31+k = 29853+k.
        int hash = 1;

        hash = hash * 31 + (file_id == null ? 0 : file_id.hashCode());
        hash = hash * 31 + (index == null ? 0 : index.hashCode());
        hash = hash * 31 + (type == null ? 0 : type.ordinal());

        return hash;
    }

    public FileReference (final FileReference copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.file_id = copyFrom.file_id;
        this.index = copyFrom.index;
        // Copies type from the source, so a copy keeps whatever type the source holds rather than
        // resetting to FILE_PATH.
        this.type = copyFrom.type;
    }

    /**
     * Copies the fields of the given instance, including those of the superclass, into this one.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(final FileReference copyFrom) {
        super.assignFrom(copyFrom);
        this.file_id = copyFrom.file_id;
        this.index = copyFrom.index;
        this.type = copyFrom.type;
    }

    @Override
    @MethodAnnotation
    public com.quarelia.bean.Bean copy () {
        return new FileReference(this, null);
    }

}
