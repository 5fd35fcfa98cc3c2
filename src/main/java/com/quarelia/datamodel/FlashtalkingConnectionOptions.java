/*
 * Holds the username and password for a connection as plain strings, each with a ColumnSpec
 * prompt; the password is also tagged FieldTagOne and typed as a password field. Equality, hashing
 * and copying work on exactly these two fields and do not call into ReflectiveBean.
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
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "DataManagerApi", value = "FlashtalkingConectionOptions")
public class FlashtalkingConnectionOptions extends ReflectiveBean {
    @ColumnSpec(label = "Username", requirement = @RestRequirementOptions(hint = "Enter username"))
    public String username;
    @FieldTagOne
    @ColumnSpec(label = "Password", fieldType = FieldType2.PASSWORD, requirement = @RestRequirementOptions(hint = "Enter password"))
    public String password;

    public FlashtalkingConnectionOptions() {}

    @MethodAnnotation
    @Override
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // The cast requires obj to be this class: another Bean type throws ClassCastException and
        // null throws NullPointerException. Each field then passes only if it is the same
        // reference, both are null, or the strings are equal.
        FlashtalkingConnectionOptions other = (FlashtalkingConnectionOptions) obj;
        if (this.username != other.username && (this.username == null || other.username == null || !this.username.equals(other.username))) {
            return false;
        }
        if (this.password != other.password && (this.password == null || other.password == null || !this.password.equals(other.password))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsValue(Bean obj) {
        // Runs the same field-by-field test as equalsFiltered, but this method has no
        // nested-comparison policy to pass along.
        FlashtalkingConnectionOptions other = (FlashtalkingConnectionOptions) obj;
        if (this.username != other.username && (this.username == null || other.username == null || !this.username.equals(other.username))) {
            return false;
        }
        if (this.password != other.password && (this.password == null || other.password == null || !this.password.equals(other.password))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        // Seeds with 1 and folds in each field with the multiplier 31, with null counting as 0;
        // when both fields are null the result is (1*31+0)*31+0 = 961.
        return (((1 * 31) + (this.username == null ? 0 : this.username.hashCode())) * 31) + (this.password == null ? 0 : this.password.hashCode());
    }

    public FlashtalkingConnectionOptions(FlashtalkingConnectionOptions copyFrom, ArgumentHolder marker) {
        // Both values are immutable strings, so assigning the references is enough for the copy;
        // the marker argument is not read.
        this.username = copyFrom.username;
        this.password = copyFrom.password;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(FlashtalkingConnectionOptions copyFrom) {
        this.username = copyFrom.username;
        this.password = copyFrom.password;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new FlashtalkingConnectionOptions(this, null);
    }
}
