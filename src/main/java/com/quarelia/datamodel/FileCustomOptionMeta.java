/*
 * Describes a file-typed custom option. It adds a mandatory flag and a read-only flag to the
 * inherited CustomOptionMeta state. Equality, hashing, and copying each handle the superclass
 * state first, then the two flags. createOptions hands back the shared FileType.INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestParameter;

@TypeInfo(group = "DataManagerApi", value = "FileCustomOptionMeta", description = "File")
public class FileCustomOptionMeta extends CustomOptionMeta {

    @ColumnSpec(type = FieldType2.BOOLEAN, label = "Mandatory")
    public boolean mandatory;
    /**
     * Defaults to true, unlike mandatory. A new option is therefore read-only unless the
     * two-argument constructor or a copy sets it otherwise.
     */
    @ColumnSpec(type = FieldType2.BOOLEAN, label = "Read only", dependencies = {
            @RestParameter(name = "server-options:/customBlockExecutionEnvironment", matchMode = ConditionOperator.EQUALS, suffix = "DOCKER")})
    public boolean readOnly = true;

    public FileCustomOptionMeta() {
    }

    public FileCustomOptionMeta(String name) {
        this.name = name;
    }

    /**
     * Sets the inherited name field; mandatory keeps its default of false.
     */
    public FileCustomOptionMeta(String name, boolean readOnly) {
        this.name = name;
        this.readOnly = readOnly;
    }

    @Override
    public FieldKind createOptions() {
        // Every call returns the same FileType.INSTANCE rather than a new object.
        return FileType.INSTANCE;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean other, NullResultPolicy nullResult) {
        // Inherited fields are checked first, so the cast below runs only when the superclass
        // comparison has passed.
        if (!super.isEqualToNested(other, nullResult)) {
            return false;
        }
        FileCustomOptionMeta that = (FileCustomOptionMeta) other;
        if (this.mandatory != that.mandatory) {
            return false;
        }
        if (this.readOnly != that.readOnly) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean other) {
        if (!super.isEqualTo(other)) {
            return false;
        }
        FileCustomOptionMeta that = (FileCustomOptionMeta) other;
        if (this.mandatory != that.mandatory) {
            return false;
        }
        if (this.readOnly != that.readOnly) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // The booleans use Boolean.hashCode's values: 1231 for true and 1237 for false. Example:
        // with a super hash of 0, mandatory false and readOnly true, the result is (0*31+1237)*31
        // + 1231 = 39578.
        int result = ((super.hashCode() * 31) + (this.mandatory ? 1231 : 1237)) * 31;
        return result + (this.readOnly ? 1231 : 1237);
    }

    public FileCustomOptionMeta(FileCustomOptionMeta that, ArgumentHolder g) {
        // Lets the superclass copy constructor copy the inherited state before the two flags are
        // copied.
        super(that, null);
        this.mandatory = that.mandatory;
        this.readOnly = that.readOnly;
    }

    @MethodAnnotation
    protected void copyFields(FileCustomOptionMeta from) {
        // The cast makes the call use the superclass copyFields overload that takes a
        // CustomOptionMeta, so inherited fields are copied before the flags.
        super.copyFields((CustomOptionMeta) from);
        this.mandatory = from.mandatory;
        this.readOnly = from.readOnly;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new FileCustomOptionMeta(this, null);
    }
}
