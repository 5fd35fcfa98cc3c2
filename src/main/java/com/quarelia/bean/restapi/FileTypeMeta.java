/*
 * Keeps a file extension and its description as a bean that copies, compares and hashes both
 * fields. Two nulls count as equal, and a null against a value does not.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.ArgumentHolder;

@TypeInfo(group = "OptionMetaApi", value = "FileTypeMeta")
public class FileTypeMeta extends ReflectiveBean {

    public String extension;

    public String description;

    public FileTypeMeta() {
    }

    /**
     * Shares both String references with copyFrom. marker is not read, and copy() passes null.
     */
    public FileTypeMeta(FileTypeMeta copyFrom, ArgumentHolder marker) {
        extension = copyFrom.extension;
        description = copyFrom.description;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(FileTypeMeta copyFrom) {
        extension = copyFrom.extension;
        description = copyFrom.description;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new FileTypeMeta(this, null);
    }

    /**
     * Casting o means another class throws ClassCastException. extension is checked before
     * description, and the first mismatch returns false.
     */
    @MethodAnnotation
    @Override
    public boolean equalsFields(Bean o) {
        FileTypeMeta rhs = (FileTypeMeta) o;
        if (extension != rhs.extension && (extension == null || rhs.extension == null || !extension.equals(rhs.extension))) {
            return false;
        }
        if (description != rhs.description && (description == null || rhs.description == null || !description.equals(rhs.description))) {
            return false;
        }
        return true;
    }

    /**
     * Runs the same checks as equalsFields, as neither field holds a nested bean for
     * filterForNested to act on.
     */
    @MethodAnnotation
    @Override
    public boolean equalsWithFilter(Bean o, NullResultPolicy filterForNested) {
        FileTypeMeta rhs = (FileTypeMeta) o;
        if (extension != rhs.extension && (extension == null || rhs.extension == null || !extension.equals(rhs.extension))) {
            return false;
        }
        if (description != rhs.description && (description == null || rhs.description == null || !description.equals(rhs.description))) {
            return false;
        }
        return true;
    }

    /**
     * Computes result = 31 * result + fieldHash per field, with null as 0. Both null gives 961;
     * extension "a" with a null description gives (31 + 97) * 31 = 3968.
     */
    @MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (extension == null ? 0 : extension.hashCode());
        result = 31 * result + (description == null ? 0 : description.hashCode());
        return result;
    }
}
