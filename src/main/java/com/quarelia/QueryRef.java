/*
 * Identifies a query by a kind (the ReadFlags type), a name and a global flag. Factory methods
 * build the default, user and selection kinds. Equality, hashing and copying cover all three
 * fields, and toQueryWrapper() places a clone of this ref inside an InvertibleQueryRef.
 */
package com.quarelia;

import java.util.Objects;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "QueryRef")
public class QueryRef extends ReflectiveBean {

    /**
     * Gives the same result as new QueryRef(): type DEFAULT, name null, global false.
     */
    public static QueryRef createDefault() {
        return new QueryRef();
    }

    public InvertibleQueryRef toQueryWrapper() {
        InvertibleQueryRef wrapper = new InvertibleQueryRef();
        // The wrapper gets the result of cloneBean(), cast back to QueryRef, rather than this
        // instance.
        wrapper.query = (QueryRef) cloneBean();
        return wrapper;
    }

    @FieldTagThree
    public ReadFlags type = ReadFlags.DEFAULT;

    public String name;
    public boolean global = false;

    public static QueryRef createUser(String name, boolean global) {
        // A null name throws NullPointerException before anything is built.
        Objects.requireNonNull(name);
        QueryRef result = new QueryRef();
        result.name = name;
        result.global = global;
        result.type = ReadFlags.USER;
        return result;
    }

    public static QueryRef createSelection() {
        // SELECTION refs keep name null and global false.
        QueryRef result = new QueryRef();
        result.type = ReadFlags.SELECTION;
        return result;
    }

    public QueryRef() {
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        // Hashes the enum by ordinal, so the value changes if the constants are reordered. With a
        // null type, null name and global false: 1 → 31 → 961 → 29791 + 1237 = 31028.
        result = 31 * result + (this.type == null ? 0 : this.type.ordinal());
        result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
        result = 31 * result + (this.global ? 1231 : 1237);
        return result;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        final QueryRef other = (QueryRef) obj;
        // Enum constants compare by identity, while name needs equals, with two nulls matching.
        if (this.type != other.type) {
            return false;
        }
        if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
            return false;
        }
        if (this.global != other.global) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        // Identical to the policy overload; no field is a nested bean, so the policy has nothing
        // to affect.
        final QueryRef other = (QueryRef) obj;
        if (this.type != other.type) {
            return false;
        }
        if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
            return false;
        }
        if (this.global != other.global) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new QueryRef(this, null);
    }

    /**
     * The marker is not read. The enum, String and boolean are all immutable or primitive, so
     * plain assignment gives an independent copy.
     */
    public QueryRef(QueryRef copyFrom, ArgumentHolder marker) {
        this.type = copyFrom.type;
        this.name = copyFrom.name;
        this.global = copyFrom.global;
    }

    @MethodAnnotation
    protected void copyFields(QueryRef copyFrom) {
        this.type = copyFrom.type;
        this.name = copyFrom.name;
        this.global = copyFrom.global;
    }

}
