/*
 * Describes one input file item by inline data, file id or filename, with the type set to
 * INPUT_FILE at construction. Comparison, hashing and copying follow the same field-by-field
 * pattern as the other beans here, over four flat fields and no nested ones.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class InputFile2 extends AbstractEmptyBean {
    @FieldTagThree
    @Enumerated
    public ItemType type;
    public String file_data;
    public String file_id;
    public String filename;
    public InputFile2() {
        // Fresh instances carry INPUT_FILE, and copies take their type from the source.
        this.type=ItemType.INPUT_FILE;
    }
    @Override
    @MethodAnnotation
    public boolean matchesWithFilter(Bean obj, NullResultPolicy filterForNested) {
        // Another bean class makes this cast throw ClassCastException. A null obj throws
        // NullPointerException on reading type.
        final InputFile2 other2 = (InputFile2)obj;
        if (this.type != other2.type)  {
            return false;
        }
        // Once the references differ, String.equals returns false at once on differing lengths and
        // otherwise compares character by character, which matters for long inline data.
        if (this.file_data != other2.file_data && (this.file_data == null || other2.file_data == null || !this.file_data.equals(other2.file_data)))  {
            return false;
        }
        if (this.file_id != other2.file_id && (this.file_id == null || other2.file_id == null || !this.file_id.equals(other2.file_id)))  {
            return false;
        }
        if (this.filename != other2.filename && (this.filename == null || other2.filename == null || !this.filename.equals(other2.filename)))  {
            return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean matches(Bean obj) {
        // This path has no collection or nested bean field, so it runs the same checks as
        // matchesWithFilter.
        final InputFile2 other2 = (InputFile2)obj;
        if (this.type != other2.type)  {
            return false;
        }
        if (this.file_data != other2.file_data && (this.file_data == null || other2.file_data == null || !this.file_data.equals(other2.file_data)))  {
            return false;
        }
        if (this.file_id != other2.file_id && (this.file_id == null || other2.file_id == null || !this.file_id.equals(other2.file_id)))  {
            return false;
        }
        if (this.filename != other2.filename && (this.filename == null || other2.filename == null || !this.filename.equals(other2.filename)))  {
            return false;
        }
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode() {
        // The hash starts at 1 and adds each field times the growing power of 31. With every field
        // null except type at ordinal k, the result is 29791 * k.
        int result = 1;
        result = result * 31 + (this.type == null ? 0 : this.type.ordinal());
        result = result * 31 + (this.file_data == null ? 0 : this.file_data.hashCode());
        result = result * 31 + (this.file_id == null ? 0 : this.file_id.hashCode());
        result = result * 31 + (this.filename == null ? 0 : this.filename.hashCode());
        return result;
    }
    public InputFile2(InputFile2 copyFrom, ArgumentHolder marker) {
        // Strings are immutable and enums are singletons, so assigning references is enough to
        // copy these fields.
        super(copyFrom,null);
        this.type = copyFrom.type;
        this.file_data = copyFrom.file_data;
        this.file_id = copyFrom.file_id;
        this.filename = copyFrom.filename;
    }
    @MethodAnnotation
    protected void copyFieldsFrom(InputFile2 copyFrom) {
        // Superclass state is copied through assignFrom before the four fields are assigned.
        super.assignFrom (copyFrom);
        this.type = copyFrom.type;
        this.file_data = copyFrom.file_data;
        this.file_id = copyFrom.file_id;
        this.filename = copyFrom.filename;
    }
    @Override
    @MethodAnnotation
    public Bean copy() { return new InputFile2(this,null); }
}
