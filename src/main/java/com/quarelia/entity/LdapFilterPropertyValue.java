/*
 * Holds one string value as a bean whose equality, hash and copying all rest on that single field,
 * with the REST annotations exposing value as read-only. Two instances are equal when both values
 * are null or String.equals holds.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@TypeInfo(value = "LDAPFilterPropertyValue", group = "WelcomeApp")
@RestApiSpec(value = @ApiInfo(@RestApiTypeDoc(params = @RestMethodOptions(value = "value", readOnly = true))), operations = Guard.LIST_HEADER)
public class LdapFilterPropertyValue extends ReflectiveBean {

    public LdapFilterPropertyValue() {
    }

    public String value;

    @Override
    @GeneratedCode
    public boolean equalsBean(Bean obj, NestedFilter filterForNested) {
        // The cast is unchecked, so obj must be an LdapFilterPropertyValue or a ClassCastException
        // is thrown; filterForNested is not used here.
        LdapFilterPropertyValue other = (LdapFilterPropertyValue) obj;
        if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean equalsBean(Bean obj) {
        LdapFilterPropertyValue other = (LdapFilterPropertyValue) obj;
        if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        // A null value hashes to 31; otherwise 31 is added to the string's hash, so equal values
        // give equal hashes.
        return 1 * 31 + (value == null ? 0 : value.hashCode());
    }

    // The marker is ignored, and copy passes null for it.
    public LdapFilterPropertyValue(LdapFilterPropertyValue copyFrom, CopyMarker marker) {
        value = copyFrom.value;
    }

    @GeneratedCode
    protected void copyValuesFrom(LdapFilterPropertyValue copyFrom) {
        value = copyFrom.value;
    }

    @Override
    @GeneratedCode
    public Bean copy() {
        return new LdapFilterPropertyValue(this, null);
    }
}
