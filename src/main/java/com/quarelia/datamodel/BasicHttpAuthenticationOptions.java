/*
 * Configures HTTP basic authentication: the username and the password can each be taken from a
 * chosen input field, and each has an optional default value. getTypeInfo ties these options to
 * the BASIC authentication type. Both isEqualTo overloads compare the four strings in the same
 * way, because none of them is a nested bean. The copy paths first copy the base class state and
 * then the four references.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SensitiveField;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.ListMode;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.FieldType2;

/**
 * Documents the username field and its default in one section, and the password field and its
 * default in another.
 */
@RestApiSpec(@ApiInfo( {
    @RestApiTypeDoc(params={
        @RestMethodOptions("usernameField"),
        @RestMethodOptions("defaultUsername")
    }),
    @RestApiTypeDoc(params={
        @RestMethodOptions("passwordField"),
        @RestMethodOptions("defaultPassword")
    })
}))
@TypeInfo(group="DataManagerApi", description="Basic", label="Authenticate using a username and password", value="BasicHttpAuthenticationOptions")
@BeanOptions(serialization=Visibility.INCLUDE, deserialization=Visibility.INCLUDE)
public class BasicHttpAuthenticationOptions extends BatchHttpAuthOptions {

    // Holds the name of a field picked from a list of string-typed fields, and its requirement
    // option is OPTIONAL.
    @ColumnSpec(label="Username", fieldType=FieldType2.FIELD_CHOICE, listMode=ListMode.LIST, description="Select the field containing the values for username.", required=true, requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL), dataType=DataType2.STRING)
    public String usernameField;

    @ColumnSpec(label="Default username", requirementOptions=@RestRequirementOptions(requirement=com.quarelia.bean.restapi.Requirement.OPTIONAL))
    public String defaultUsername;

    // Also a field name picked from the list, marked bindable, naming the field whose values hold
    // the password.
    @BindableFieldAnnotation
    @ColumnSpec(label="Password", fieldType=FieldType2.FIELD_CHOICE, listMode=ListMode.LIST, description="Select the field containing the values for password.", required=true, requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL), dataType=DataType2.STRING)
    public String passwordField;

    // Marked sensitive and shown as a password input, yet as a plain String it is compared, hashed
    // and copied like the other three fields.
    @SensitiveField
    @ColumnSpec(label="Default password", fieldType=FieldType2.PASSWORD, requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
    public String defaultPassword;

    public BasicHttpAuthenticationOptions() {
    }

    @Override
    public AuthenticationType<BasicHttpAuthenticationOptions> getTypeInfo() {
        // Returns the shared BASIC constant, whose generic type ties it to this options class, so
        // callers get the type info without any instance state.
        return AuthenticationTypes.BASIC;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException for other bean types. Strings match when the
        // references are the same, including both null, or when equals agrees. The null policy is
        // not consulted, because no field is a nested bean.
        final BasicHttpAuthenticationOptions other = (BasicHttpAuthenticationOptions) obj;
        if (usernameField != other.usernameField && (usernameField == null || other.usernameField == null || !usernameField.equals(other.usernameField))) {
            return false;
        }
        if (defaultUsername != other.defaultUsername && (defaultUsername == null || other.defaultUsername == null || !defaultUsername.equals(other.defaultUsername))) {
            return false;
        }
        if (passwordField != other.passwordField && (passwordField == null || other.passwordField == null || !passwordField.equals(other.passwordField))) {
            return false;
        }
        if (defaultPassword != other.defaultPassword && (defaultPassword == null || other.defaultPassword == null || !defaultPassword.equals(other.defaultPassword))) {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        // Identical to the overload above.
        final BasicHttpAuthenticationOptions other = (BasicHttpAuthenticationOptions) obj;
        if (usernameField != other.usernameField && (usernameField == null || other.usernameField == null || !usernameField.equals(other.usernameField))) {
            return false;
        }
        if (defaultUsername != other.defaultUsername && (defaultUsername == null || other.defaultUsername == null || !defaultUsername.equals(other.defaultUsername))) {
            return false;
        }
        if (passwordField != other.passwordField && (passwordField == null || other.passwordField == null || !passwordField.equals(other.passwordField))) {
            return false;
        }
        if (defaultPassword != other.defaultPassword && (defaultPassword == null || other.defaultPassword == null || !defaultPassword.equals(other.defaultPassword))) {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        // For example, with all four fields null the result goes from 1 to 31, 961, 29791 and then
        // 923521.
        int result = 1;
        result = result * 31 + (usernameField == null ? 0 : usernameField.hashCode());
        result = result * 31 + (defaultUsername == null ? 0 : defaultUsername.hashCode());
        result = result * 31 + (passwordField == null ? 0 : passwordField.hashCode());
        result = result * 31 + (defaultPassword == null ? 0 : defaultPassword.hashCode());
        return result;
    }

    public BasicHttpAuthenticationOptions(BasicHttpAuthenticationOptions copyFrom, ArgumentHolder marker) {
        // The base copy constructor copies the inherited state first. The Strings are immutable,
        // so sharing the references is enough.
        super(copyFrom, null);
        this.usernameField = copyFrom.usernameField;
        this.defaultUsername = copyFrom.defaultUsername;
        this.passwordField = copyFrom.passwordField;
        this.defaultPassword = copyFrom.defaultPassword;
    }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(BasicHttpAuthenticationOptions copyFrom) {
        // Base fields are copied before this class's four fields, matching the constructor's
        // order.
        super.copyFields(copyFrom);
        this.usernameField = copyFrom.usernameField;
        this.defaultUsername = copyFrom.defaultUsername;
        this.passwordField = copyFrom.passwordField;
        this.defaultPassword = copyFrom.defaultPassword;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public Bean copy() {
        return new BasicHttpAuthenticationOptions(this, null);
    }
}
