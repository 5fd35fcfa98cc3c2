/*
 * Holds the SSH credentials for appending a file to a remote host: username and password, a flag
 * for private-key login, and the location of the OpenSSH key file. The flag drives the key file's
 * visibility through its column annotation. According to the flag's description, the password
 * doubles as the key passphrase. Equality, hashing and copying all cover the same three fields in
 * the same order, with the two nested beans compared and copied as beans rather than by reference.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions;
import com.quarelia.PasswordConnectionOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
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
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Cardinality;

/**
 * Exposes the nested username, password, flag and key location as flat REST parameters, with the
 * key location under its own label and hint.
 */
@RestApiSpec(@ApiInfo(path = "SSH options", hidden=true, value=@RestApiTypeDoc(params = {
    @RestMethodOptions(value = "passwordConnectionOptions/username", cardinality = Cardinality.SHRINK),
    @RestMethodOptions(value = "passwordConnectionOptions/password", cardinality = Cardinality.SHRINK),
    @RestMethodOptions(value = "usePrivateKey", cardinality = Cardinality.SHRINK),
    @RestMethodOptions(value = "sshPrivateKeyFileLocationOptions/_location", cardinality = Cardinality.ONE_AND_HALF, label = "OpenSSH private key file", hint="Typically the 'id_rsa' file found in the user home / .ssh / folder."),
})))
@TypeInfo(group = "DataManagerApi", value = "AppendFileSSHRequestOptions")
public class AppendFileSSHRequestOptions extends ReflectiveBean
{

    @ColumnSpec(expanded = true)
    public PasswordConnectionOptions passwordConnectionOptions;
    @ColumnSpec(label = "Use OpenSSH private key", fieldType = FieldType2.BOOLEAN, description = "Select to authenticate through OpenSSH private key, using the 'Password' option as the key passphrase.", requirementOptions = @RestRequirementOptions(hint = "Enter host name"))
    public boolean usePrivateKey;
    // Shown only while usePrivateKey is true, yet still stored, compared and copied when the flag
    // is false.
    @ColumnSpec(label = "OpenSSH private key file", location = true, visibleWhen = @RestParameter(name = "usePrivateKey", matchMode = ConditionOperator.IS_TRUE))
    public FileLocationOptions sshPrivateKeyFileLocationOptions;

    public AppendFileSSHRequestOptions()
    {
        super();
        passwordConnectionOptions = new PasswordConnectionOptions();
        // Both nested beans start non-null, and usePrivateKey takes the boolean default false.
        sshPrivateKeyFileLocationOptions = new FileLocationOptions();
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested)
    {
        // The cast throws ClassCastException for any other bean type. Each nested bean matches
        // when the references are identical, including both null, or when both are non-null and
        // BeanUtils3.beansEqual agrees under the given null policy.
        final AppendFileSSHRequestOptions other = (AppendFileSSHRequestOptions) obj;
        if (passwordConnectionOptions != other.passwordConnectionOptions && (passwordConnectionOptions == null || other.passwordConnectionOptions == null || !BeanUtils3.beansEqual(passwordConnectionOptions, other.passwordConnectionOptions, filterForNested)))
        {
            return false;
        }
        // Primitive flag, compared directly with no null case.
        if (usePrivateKey != other.usePrivateKey)
        {
            return false;
        }
        if (sshPrivateKeyFileLocationOptions != other.sshPrivateKeyFileLocationOptions && (sshPrivateKeyFileLocationOptions == null || other.sshPrivateKeyFileLocationOptions == null || !BeanUtils3.beansEqual(sshPrivateKeyFileLocationOptions, other.sshPrivateKeyFileLocationOptions, filterForNested)))
        {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj)
    {
        final AppendFileSSHRequestOptions other = (AppendFileSSHRequestOptions) obj;
        // Same sequence as the overload above, but it uses each nested bean's own isEqualTo
        // instead of BeanUtils3 and passes no null policy.
        if (passwordConnectionOptions != other.passwordConnectionOptions && (passwordConnectionOptions == null || other.passwordConnectionOptions == null || !passwordConnectionOptions.isEqualTo(other.passwordConnectionOptions)))
        {
            return false;
        }
        if (usePrivateKey != other.usePrivateKey)
        {
            return false;
        }
        if (sshPrivateKeyFileLocationOptions != other.sshPrivateKeyFileLocationOptions && (sshPrivateKeyFileLocationOptions == null || other.sshPrivateKeyFileLocationOptions == null || !sshPrivateKeyFileLocationOptions.isEqualTo(other.sshPrivateKeyFileLocationOptions)))
        {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode()
    {
        int result = 1;
        result = result * 31 + (passwordConnectionOptions == null ? 0 : passwordConnectionOptions.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. With both nested
        // beans null and the flag false, the result is ((1*31 + 0)*31 + 1237)*31 + 0 = 2198*31 =
        // 68138.
        result = result * 31 + (usePrivateKey ? 1231 : 1237);
        result = result * 31 + (sshPrivateKeyFileLocationOptions == null ? 0 : sshPrivateKeyFileLocationOptions.hashCode());
        return result;
    }

    public AppendFileSSHRequestOptions(AppendFileSSHRequestOptions copyFrom, ArgumentHolder marker)
    {
        // The marker is ignored. Each nested bean is rebuilt through its copy constructor so the
        // copy gets its own nested instances, and a null source field stays null.
        this.passwordConnectionOptions = copyFrom.passwordConnectionOptions == null ? null : new PasswordConnectionOptions(copyFrom.passwordConnectionOptions, null);
        this.usePrivateKey = copyFrom.usePrivateKey;
        this.sshPrivateKeyFileLocationOptions = copyFrom.sshPrivateKeyFileLocationOptions == null ? null : new FileLocationOptions(copyFrom.sshPrivateKeyFileLocationOptions, null);
    }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(AppendFileSSHRequestOptions copyFrom)
    {
        // Same copying as the constructor, overwriting the fields of an existing instance.
        this.passwordConnectionOptions = copyFrom.passwordConnectionOptions == null ? null : new PasswordConnectionOptions(copyFrom.passwordConnectionOptions, null);
        this.usePrivateKey = copyFrom.usePrivateKey;
        this.sshPrivateKeyFileLocationOptions = copyFrom.sshPrivateKeyFileLocationOptions == null ? null : new FileLocationOptions(copyFrom.sshPrivateKeyFileLocationOptions, null);
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public Bean copy()
    {
        return new AppendFileSSHRequestOptions(this, null);
    }
}
