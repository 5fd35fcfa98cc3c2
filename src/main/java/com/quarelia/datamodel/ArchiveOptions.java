/*
 * Holds the optional password for reading an archive file. Its two equality overloads, hash and
 * copies all cover that single field.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;

/** Options for reading archive files. */
@TypeInfo(
        group="DataManagerApi",
        value="ArchiveOptions",
        description="Archive file")
public class ArchiveOptions extends ReflectiveBean {

    public ArchiveOptions() {
    }

    /**
     * Optional, so null is a normal value, and the equality check below treats two nulls as equal.
     */
    @ColumnSpec(type = FieldType2.PASSWORD, label="Archive password", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    @FieldTagOne
    public String password;

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean obj, NullResultPolicy filterForNested) {
        ArchiveOptions other = (ArchiveOptions) obj;
        // Equal when both hold the same reference or both are null; unequal when only one is null;
        // otherwise equals decides. The filter argument is not consulted.
        if (password != other.password
                && (password == null || other.password == null || !password.equals(other.password))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean valueEquals(Bean obj) {
        ArchiveOptions other = (ArchiveOptions) obj;
        if (password != other.password
                && (password == null || other.password == null || !password.equals(other.password))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // A null password hashes to 31.
        return 1 * 31 + (password == null ? 0 : password.hashCode());
    }

    /**
     * Copies share the same password String reference.
     */
    public ArchiveOptions(ArchiveOptions copyFrom, ArgumentHolder marker) {
        password = copyFrom.password;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ArchiveOptions copyFrom) {
        password = copyFrom.password;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Returns an independent instance built through the copy constructor.
        return new ArchiveOptions(this, null);
    }

}
