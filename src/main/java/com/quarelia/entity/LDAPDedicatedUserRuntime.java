/*
 * Describes a dedicated LDAP/AD user: an on/off flag, a principal name and a nested password
 * field. Its REST spec makes all three read-only, and the name and password columns declare a
 * dependency on the flag being true. The copy constructor, copyFields and copy share the name
 * String and build a new LdapDedicatedUserPasswordField. equalsBean, equalsNested and hashCode
 * cover the three fields in the same order.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;

/**
 * POJO representing dedicated LDAP/AD user details
 *
 */
@RestApiSpec(@ApiInfo(@RestApiTypeDoc(params = {
        @RestMethodOptions(value = "enableDedicatedUser", readOnly = true),
        @RestMethodOptions(value = "principalName", readOnly = true),
        @RestMethodOptions(value = "password/password", readOnly = true)})))
@TypeInfo(value = "LDAPDedicatedUserRuntime", group = "WelcomeApp")
public class LDAPDedicatedUserRuntime extends ReflectiveBean {

    // A primitive boolean, so it defaults to false and can never be null.
    @ColumnSpec(label = "Dedicated user", description = "Define the LDAP/AD dedicated user to help authenticate other users by their account name (which may be composed of their first name and last name). By default, users are authenticated using their account id (sAMAccountName) only")
    public boolean enableDedicatedUser;

    // The annotation ties this column to enableDedicatedUser through IS_TRUE. The field itself
    // stays stored and compared whatever the flag is.
    @ColumnSpec(label = "Username", dependencies = @RestParameter(name = "enableDedicatedUser", matchMode = ConditionOperator.IS_TRUE), description = "User name of the dedicated LDAP/AD user. It should match exactly the id (sAMAccountName) of the user e.g. 'johnsmith'")
    public String principalName;

    @ColumnSpec(dependencies = @RestParameter(name = "enableDedicatedUser", matchMode = ConditionOperator.IS_TRUE), label = "Password")
    public LdapDedicatedUserPasswordField password;

    public LDAPDedicatedUserRuntime() {
        // Only the password starts non-null; principalName is null and the flag is false.
        this.password = new LdapDedicatedUserPasswordField();
    }


    public LDAPDedicatedUserRuntime(LDAPDedicatedUserRuntime copyFrom, ArgumentHolder marker) {
        this.enableDedicatedUser = copyFrom.enableDedicatedUser;
        this.principalName = copyFrom.principalName;
        // A new password field is built from the source's, so the copy never shares it. A null
        // source password stays null.
        this.password = copyFrom.password == null ? null : new LdapDedicatedUserPasswordField(copyFrom.password, null);
    }

    @BeanGenerated
    protected void copyFields(LDAPDedicatedUserRuntime copyFrom) {
        this.enableDedicatedUser = copyFrom.enableDedicatedUser;
        this.principalName = copyFrom.principalName;
        // Same field handling as the copy constructor, applied to an existing instance.
        this.password = copyFrom.password == null ? null : new LdapDedicatedUserPasswordField(copyFrom.password, null);
    }

    @Override
    @BeanGenerated
    public Bean copy() {
        return new LDAPDedicatedUserRuntime(this, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
        {
            // obj must be an LDAPDedicatedUserRuntime, or the cast throws ClassCastException.
            LDAPDedicatedUserRuntime other = (LDAPDedicatedUserRuntime) obj;
            if (this.enableDedicatedUser != other.enableDedicatedUser)
                return false;
            if (this.principalName != other.principalName && (this.principalName == null || other.principalName == null || !this.principalName.equals(other.principalName)))
                return false;
            // The password goes through BeanUtils3.equalsField so filterForNested reaches the
            // nested bean. equalsBean below calls the field's equalsBean instead.
            if (this.password != other.password && (this.password == null || other.password == null || !BeanUtils3.equalsField(this.password, other.password, filterForNested)))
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

        {
            LDAPDedicatedUserRuntime other = (LDAPDedicatedUserRuntime) obj;
            if (this.enableDedicatedUser != other.enableDedicatedUser)
                return false;
            if (this.principalName != other.principalName && (this.principalName == null || other.principalName == null || !this.principalName.equals(other.principalName)))
                return false;
            if (this.password != other.password && (this.password == null || other.password == null || !this.password.equalsBean(other.password)))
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
        int hash = 1;
        // Example: flag true, name and password null gives 1*31+1231 = 1262, then 1262*31 = 39122,
        // then 39122*31 = 1212782.
        hash = hash * 31 + (this.enableDedicatedUser ? 1231 : 1237);
        hash = hash * 31 + ((this.principalName == null) ? 0 : this.principalName.hashCode());
        hash = hash * 31 + ((this.password == null) ? 0 : this.password.hashCode());
        return hash;
    }
}
