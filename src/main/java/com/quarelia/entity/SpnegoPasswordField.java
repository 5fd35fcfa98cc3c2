/*
 * Stores a SPNEGO password as a plain String inside a PasswordHashField. storePassword sets it and
 * readPassword returns it. Equality and hashing first defer to the superclass and then compare the
 * password. Copying chains to the superclass copy before taking the String.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;

/**
 * Spnego password field
 */
@TypeInfo(value = "SpnegoPasswordField", group = "WelcomeApp")
public class SpnegoPasswordField extends PasswordHashField {

    /**
     * Marked required and unique, with FieldType2.PASSWORD as its column type.
     */
    @ColumnSpec(label = "Password", type = FieldType2.PASSWORD, required = true, unique = true, description = "Password that has been created for the dedicated Omniscope server user on LDAP/Active Directory server")
    @FieldTagOne
    public String password;

    public SpnegoPasswordField() {
    }

    @Override
    public void storePassword(final String password, final RefreshOwner owner) {
        // The value is kept exactly as given and the owner argument is not consulted. A null
        // clears the stored password.
        this.password = password;
    }

    @Override
    protected String readPassword() {
        // Returns whatever storePassword last set, or null before any call.
        return password;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
        // The superclass check runs first, so any difference in inherited state returns false
        // before the password is looked at.
        if (!super.equalsNested(obj, filterForNested))
            return false;
        {
            SpnegoPasswordField other = (SpnegoPasswordField) obj;
            // Same reference or both null passes, exactly one null fails, and otherwise
            // String.equals decides.
            if (this.password != other.password && (this.password == null || other.password == null || !this.password.equals(other.password)))
                return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public boolean equalsBean(Bean obj) {
        if (!super.equalsBean(obj))
            return false;
        {
            SpnegoPasswordField other = (SpnegoPasswordField) obj;
            if (this.password != other.password && (this.password == null || other.password == null || !this.password.equals(other.password)))
                return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public int hashCode() {
        // Starts from the superclass hash so inherited state counts. A null password then adds 0
        // after multiplying by 31.
        int hash = super.hashCode();
        hash = hash * 31 + ((this.password == null) ? 0 : this.password.hashCode());
        return hash;
    }

    public SpnegoPasswordField(SpnegoPasswordField copyFrom, ArgumentHolder marker) {
        // Inherited state is copied first. The String is then shared, which is enough because it
        // is immutable.
        super(copyFrom, null);
        this.password = copyFrom.password;
    }

    @BeanGenerated
    protected void copyFields(SpnegoPasswordField copyFrom) {
        // The same ordering applies to in-place copying: superclass first, then the password.
        super.copyFields(copyFrom);
        this.password = copyFrom.password;
    }

    @Override
    @BeanGenerated
    public Bean copy() {
        return new SpnegoPasswordField(this, null);
    }
}
