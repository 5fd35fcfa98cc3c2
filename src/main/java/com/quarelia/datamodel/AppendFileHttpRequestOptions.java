/*
 * Holds the optional settings for sending an appended file over HTTP: credentials, extra headers
 * and a request timeout. The two isEqualTo overloads compare the three fields in the same order
 * and stop at the first difference, and hashCode folds the same three fields. The copy constructor
 * and copyFields both give the copy its own credentials object and header list, so the copy can be
 * edited without touching the source.
 */
package com.quarelia.datamodel;

import com.quarelia.HttpHeaderOption;
import com.quarelia.PasswordConnectionOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

import java.util.ArrayList;

/**
 * Groups the REST parameters into three documentation sections: the nested credentials, the
 * headers and the timeout. The type as a whole is marked hidden.
 */
@RestApiSpec(@ApiInfo(path = "Http options", hidden=true, value = {
        @RestApiTypeDoc(params = {
                @RestMethodOptions(value = "passwordConnectionOptions/username", cardinality = Cardinality.ONE_AND_HALF, label = "Username"),
                @RestMethodOptions(value = "passwordConnectionOptions/password", cardinality = Cardinality.ONE_AND_HALF, label = "Password"),
        }),
        @RestApiTypeDoc(params = {
                @RestMethodOptions("headers"),
        }),
        @RestApiTypeDoc(params = {
                @RestMethodOptions("timeout"),
        }),
}))
@TypeInfo(group = "DataManagerApi", value = "AppendFileHttpRequestOptions")
public class AppendFileHttpRequestOptions extends ReflectiveBean
{
    @ColumnSpec(expanded = true)
    public PasswordConnectionOptions passwordConnectionOptions;
    @ColumnSpec(editorStyle = ListEditorStyle.SIMPLE, requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL), editable = false, label = "HTTP headers")
    public ArrayList<HttpHeaderOption> headers;
    @ColumnSpec(fieldType=FieldType2.NUMBER, requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL), label="Request timeout (seconds)")
    public Integer timeout;

    public AppendFileHttpRequestOptions()
    {
        super();
        // Credentials and headers start as empty objects rather than null, while the timeout stays
        // null to mean no value was given.
        passwordConnectionOptions = new PasswordConnectionOptions();
        headers = new ArrayList<HttpHeaderOption>();
        timeout = null;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested)
    {
        // The cast throws ClassCastException if obj is another bean type. A field is equal when
        // both references match, including both null. Otherwise a null on one side, or a failing
        // nested comparison, returns false, and the null policy is passed down to the nested
        // comparisons.
        final AppendFileHttpRequestOptions other = (AppendFileHttpRequestOptions) obj;
        if (passwordConnectionOptions != other.passwordConnectionOptions && (passwordConnectionOptions == null || other.passwordConnectionOptions == null || !BeanUtils3.beansEqual(passwordConnectionOptions, other.passwordConnectionOptions, filterForNested)))
        {
            return false;
        }
        // Header lists must also share the same runtime class, so an ArrayList never equals
        // another List type even when the entries are the same.
        if (headers != other.headers && (headers == null || other.headers == null || headers.getClass() != other.headers.getClass() || !BeanUtils3.getField(headers, other.headers, filterForNested)))
        {
            return false;
        }
        if (timeout != other.timeout && (timeout == null || other.timeout == null || !timeout.equals(other.timeout)))
        {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean isEqualTo(Bean obj)
    {
        final AppendFileHttpRequestOptions other = (AppendFileHttpRequestOptions) obj;
        // Same checks as the overload above, but the credentials use their own isEqualTo and no
        // null policy is passed on.
        if (passwordConnectionOptions != other.passwordConnectionOptions && (passwordConnectionOptions == null || other.passwordConnectionOptions == null || !passwordConnectionOptions.isEqualTo(other.passwordConnectionOptions)))
        {
            return false;
        }
        if (headers != other.headers && (headers == null || other.headers == null || headers.getClass() != other.headers.getClass() || !BeanUtils3.getField(headers, other.headers)))
        {
            return false;
        }
        if (timeout != other.timeout && (timeout == null || other.timeout == null || !timeout.equals(other.timeout)))
        {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode()
    {
        // Standard 31-multiplier hash with 0 for null. For example, all three fields null gives
        // ((1*31)*31)*31 = 29791.
        int result = 1;
        result = result * 31 + (passwordConnectionOptions == null ? 0 : passwordConnectionOptions.hashCode());
        result = result * 31 + (headers == null ? 0 : headers.hashCode());
        result = result * 31 + (timeout == null ? 0 : timeout.hashCode());
        return result;
    }

    public AppendFileHttpRequestOptions(AppendFileHttpRequestOptions copyFrom, ArgumentHolder marker)
    {
        // The marker is unused. Credentials are rebuilt through their copy constructor and headers
        // through ListCopier, while the Integer timeout can be shared because Integer is
        // immutable.
        this.passwordConnectionOptions = copyFrom.passwordConnectionOptions == null ? null : new PasswordConnectionOptions(copyFrom.passwordConnectionOptions, null);
        this.headers = copyFrom.headers == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.headers);
        this.timeout = copyFrom.timeout;
    }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(AppendFileHttpRequestOptions copyFrom)
    {
        // Repeats the copy constructor's field copying on an existing instance, overwriting all
        // three fields.
        this.passwordConnectionOptions = copyFrom.passwordConnectionOptions == null ? null : new PasswordConnectionOptions(copyFrom.passwordConnectionOptions, null);
        this.headers = copyFrom.headers == null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.headers);
        this.timeout = copyFrom.timeout;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public Bean copy()
    {
        return new AppendFileHttpRequestOptions(this, null);
    }
}
